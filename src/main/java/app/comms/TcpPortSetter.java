package app.comms;

import xml.config.ValueSetter;

/**
 * TcpPortSetter is a ValueSetter for the port element of an SocketSettings.
 */
final class TcpPortSetter implements ValueSetter
  {
  private TcpSettingsNode owner;

  /**
   * Creates a new TcpPortSetter.
   * @param owner the TcpSettingsNode
   */
  TcpPortSetter(TcpSettingsNode owner)
    {
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final void accept(Object value)
    {
    // The value arrives as an Integer already limited to 1..65535 by the IntRangeOption in
    // TcpSettingsNode.
    owner.settings.port = (Integer)value;
    }
  }
