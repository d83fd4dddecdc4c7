package app.comms;

import xml.config.BooleanOption;
import xml.config.ConfigElement;

/**
 * NamedSettingsNode maps a {@link BooleanSettingsMap}.
 */
final class NamedSettingsNode extends ConfigElement
  {
  final BooleanSettingsMap owner;

  NamedSettingsNode(BooleanSettingsMap owner)
    {
    super();
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final ConfigElement createChild(String tag)
    {
    // Every child tag is accepted and used as the key; NamedBooleanSetter adds unknown keys.
    return new BooleanOption(new NamedBooleanSetter(this, tag));
    }

  // Inherit JavaDoc
  @Override
  public final void setValue(String value)
    {
    // Do nothing
    }
  }
