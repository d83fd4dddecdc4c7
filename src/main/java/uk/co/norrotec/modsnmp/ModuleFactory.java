/*
 * Maps each top-level tag of the settings file to the config element that loads it into the
 * matching part of AppSettings; any other tag gets null.
 */
package uk.co.norrotec.modsnmp;

import uk.co.norrotec.util.Logger;
import xml.config.BooleanOption;
import xml.config.ConfigElement;

/**
 * Root config element of the settings file: one child per section that AppSettings writes.
 */
final class ModuleFactory extends ConfigElement {
	final AppSettings owner;
	private final Logger logger;

	ModuleFactory(AppSettings owner, Logger logger) {
		this.owner = owner;
		this.logger = logger;
	}

	@Override
	public ConfigElement createChild(String name) {
		if (name.equals("modbus"))
			return new SettingsGroup(owner.modbus, logger);
		if (name.equals("snmp"))
			return new EngineConfigHandler(owner.snmp);
		if (name.equals("columns"))
			return owner.columns.createNode();
		// The editor receives owner.modbus, the same object that the modbus section loads into.
		if (name.equals("oidmap"))
			return owner.oidMap.createEditor(owner.modbus);
		if (name.equals("constantOids"))
			return new EntryHandler(owner.constantOids);
		if (name.equals("logging"))
			return new LogConfigHandler(owner.logging);
		// The parsed flag reaches AppSettings through UseBrowserSetter, which is given this
		// element.
		if (name.equals("usebrowser"))
			return new BooleanOption(new UseBrowserSetter(this));
		// Unknown sections are skipped.
		return null;
	}
}
