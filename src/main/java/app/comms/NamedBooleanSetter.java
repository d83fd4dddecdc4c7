package app.comms;

import uk.co.norrotec.util.ValueHolder;

import xml.config.ValueSetter;

/**
 * NamedBooleanSetter is a ValueSetter for an element of a NamedSettingsNode.
 */
final class NamedBooleanSetter implements ValueSetter
  {
  private NamedSettingsNode owner;
  private String key;

  /**
   * Creates a new NamedBooleanSetter.
   * @param owner the NamedSettingsNode
   * @param key the name of the value to be set
   */
  NamedBooleanSetter(NamedSettingsNode owner, String key)
    {
    this.owner = owner;
    this.key = key;
    }

  // Inherit JavaDoc
  @Override
  public final void accept(Object value)
    {
    // The key is the element tag; an unknown key is ignored and no new entry is created.
    ValueHolder setting =
      (ValueHolder)owner.owner.values.get(key);
    if (setting != null)
      setting.setValue((Boolean)value);
    }
  }
