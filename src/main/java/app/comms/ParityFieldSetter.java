package app.comms;

import xml.config.ValueSetter;

/**
 * ParityFieldSetter is a ValueSetter for the parity element of an
 * SerialSettings.
 */
final class ParityFieldSetter implements ValueSetter
  {
  private SerialSettingsNode owner;

  /**
   * Creates a new ParityFieldSetter.
   * @param owner the SerialSettingsNode
   */
  ParityFieldSetter(SerialSettingsNode owner)
    {
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final void accept(Object value)
    {
    // Sets the field directly; SerialSettingsNode.finish fires one change after all children are
    // read.
    owner.settings.parity = (String)value;
    }
  }
