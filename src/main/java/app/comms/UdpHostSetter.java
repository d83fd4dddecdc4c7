package app.comms;

import xml.config.ValueSetter;

/**
 * UdpHostSetter is a ValueSetter for the host element of a UdpSettings.
 */
final class UdpHostSetter implements ValueSetter
  {
  private UdpSettingsNode owner;

  /**
   * Creates a new UdpHostSetter.
   * @param owner the UdpSettingsNode
   */
  UdpHostSetter(UdpSettingsNode owner)
    {
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final void accept(Object value)
    {
    // Sets the field directly without notifying; UdpSettingsNode.finish notifies once all
    // children are read.
    owner.owner.host = (String)value;
    }
  }
