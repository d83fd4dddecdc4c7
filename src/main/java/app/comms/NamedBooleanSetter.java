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
    // The key is the element tag; an unknown key gets a new entry, so a value loaded before its
    // user registers the key (the table columns, at start-up) is kept.
    ValueHolder setting =
      (ValueHolder)owner.owner.values.get(key);
    if (setting != null)
      setting.setValue((Boolean)value);
    else
      owner.owner.putBoolean(key, (Boolean)value);
    }
  }
