package app.comms;

import xml.config.ValueSetter;

/**
 * BaudRateSetter is a ValueSetter for the speed element of an SerialSettings.
 */
final class BaudRateSetter implements ValueSetter
  {
  private SerialSettingsNode owner;

  /**
   * Creates a new BaudRateSetter.
   * @param owner the SerialSettingsNode
   */
  BaudRateSetter(SerialSettingsNode owner)
    {
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final void accept(Object value)
    {
    // The string comes from baudRates, e.g. "9600" becomes 9600.
    owner.settings.speed = Integer.parseInt((String)value);
    }
  }
