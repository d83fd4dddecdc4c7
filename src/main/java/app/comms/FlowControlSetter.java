package app.comms;

import xml.config.ValueSetter;

/**
 * FlowControlSetter is a ValueSetter for the rts element of an SerialSettings.
 */
final class FlowControlSetter implements ValueSetter
  {
  private SerialSettingsNode owner;

  /**
   * Creates a new FlowControlSetter.
   * @param owner the SerialSettingsNode
   */
  FlowControlSetter(SerialSettingsNode owner)
    {
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final void accept(Object value)
    {
    // The rts element's value is stored as the flow control setting.
    owner.settings.flowControl = (String)value;
    }
  }
