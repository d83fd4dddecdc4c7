package app.comms;

import xml.config.ValueSetter;

/**
 * DataBitsSetter is a ValueSetter for the databits element of an SerialSettings.
 */
final class DataBitsSetter implements ValueSetter
  {
  private SerialSettingsNode owner;

  /**
   * Creates a new DataBitsSetter.
   * @param owner the SerialSettingsNode
   */
  DataBitsSetter(SerialSettingsNode owner)
    {
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final void accept(Object value)
    {
    // The string comes from dataBitsOptions, so it parses as 7 or 8.
    owner.settings.dataBits = Integer.parseInt((String)value);
    }
  }
