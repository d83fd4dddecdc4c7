package app.comms;

import xml.config.ValueSetter;

/**
 * UdpPortSetter is a ValueSetter for the port element of a UdpSettings.
 */
final class UdpPortSetter implements ValueSetter
  {
  private UdpSettingsNode owner;

  /**
   * Creates a new UdpPortSetter.
   * @param owner the UdpSettingsNode
   */
  UdpPortSetter(UdpSettingsNode owner)
    {
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final void accept(Object value)
    {
    // Sets the UdpSettings port directly; the IntRangeOption has already limited it to 1..65535.
    owner.owner.port = (Integer)value;
    }
  }
