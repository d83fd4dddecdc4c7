package app.comms;

import xml.config.ValueSetter;

/**
 * PortNameSetter is a ValueSetter for the port element of an SerialSettings.
 */
final class PortNameSetter implements ValueSetter
  {
  private SerialSettingsNode owner;

  /**
   * Creates a new PortNameSetter.
   * @param owner the SerialSettingsNode
   */
  PortNameSetter(SerialSettingsNode owner)
    {
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final void accept(Object value)
    {
    String name = (String)value;
    // A null name is ignored and the current port is kept.
    if (name == null)
      return;
    // Only a name in the available ports list is accepted; otherwise the port stays unchanged, and
    // the I201 warning is given only when editable.
    for (String port : owner.settings.ports)
      if (port.equals(name))
        {
        owner.settings.port = name;
        return;
        }
    if (owner.editable)
      owner.errorHandler.warn("I201", "No such port: " + name);
    }
  }
