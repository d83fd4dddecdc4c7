package app.comms;

import xml.config.ValueSetter;

/**
 * SocketPortSetter is a ValueSetter for the port element of a TcpSettings.
 */
final class SocketPortSetter implements ValueSetter
  {
  private SocketSettingsNode owner;

  /**
   * Creates a new SocketPortSetter.
   * @param owner the SocketSettingsNode
   */
  SocketPortSetter(SocketSettingsNode owner)
    {
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final void accept(Object value)
    {
    // Sets the TcpSettings port directly; the IntRangeOption has already limited it to 1..65535.
    owner.owner.port = (Integer)value;
    }
  }
