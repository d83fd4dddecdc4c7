package app.comms;

import xml.config.ValueSetter;

/**
 * HostFieldSetter is a ValueSetter for the host element of a TcpSettings.
 */
final class HostFieldSetter implements ValueSetter
  {
  private SocketSettingsNode owner;

  /**
   * Creates a new HostFieldSetter.
   * @param owner the SocketSettingsNode
   */
  HostFieldSetter(SocketSettingsNode owner)
    {
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final void accept(Object value)
    {
    // Sets the field directly without notifying; SocketSettingsNode.finish notifies once all
    // children are read.
    owner.owner.host = (String)value;
    }
  }
