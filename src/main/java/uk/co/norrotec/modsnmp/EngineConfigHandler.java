package uk.co.norrotec.modsnmp;

import xml.config.BooleanOption;
import xml.config.ConfigElement;
import xml.config.IntRangeOption;
import xml.config.StringOption;

/**
 * Config element for the SNMP settings, in the order SnmpSettings writes them: the engine ID comes
 * before the users, whose keys are stored under it.
 */
final class EngineConfigHandler extends ConfigElement {
  final SnmpSettings engine;

  EngineConfigHandler(SnmpSettings engine) {
    this.engine = engine;
    // A loaded user list replaces the current users.
    engine.removeAllUsers();
    engine.writableUsers.clear();
  }

  @Override
  public ConfigElement createChild(String name) {
    if (name.equals("tracing"))
      return new BooleanOption(new SnmpTracingSetter(this));
    if (name.equals("engineId"))
      return new StringOption(new EngineIdSetter(this));
    if (name.equals("engineBoots"))
      return new IntRangeOption(0, Integer.MAX_VALUE, new EngineBootsSetter(this));
    if (name.equals("interface"))
      return engine.interfaces.createNode();
    // The users element only groups the user elements, so this element reads them itself.
    if (name.equals("users"))
      return this;
    if (name.equals("user"))
      return new UsmUserBuilder(engine);
    return null;
  }
}
