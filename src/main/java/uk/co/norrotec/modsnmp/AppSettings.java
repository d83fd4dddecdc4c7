/*
 * Holds the application's settings groups, each created once in the constructor and exposed
 * through a getter. writeContent serialises them as child elements in a fixed order, ending with
 * the browser flag written as a boolean element.
 */
package uk.co.norrotec.modsnmp;

import app.comms.AppInfo;
import app.comms.BooleanSettingsMap;
import uk.co.norrotec.util.ValueHolder;
import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;

/**
 * Application settings.
 * 
 */
public final class AppSettings implements XmlBodyWriter {

	final AgentListModel 		modbus;
	final SnmpSettings 	snmp;
	final EntryTable 	oidMap;
	final EntryListModel 	constantOids;
	final BooleanSettingsMap 	columns;
	final LogSettings 	logging;
	/**
	 * Holds a Boolean; writeContent casts it, so any other value type fails on save.
	 */
	final ValueHolder 		useBrowser;

	public AppSettings(AppInfo info, boolean console) {

		super();

		modbus = new AgentListModel(info);
		snmp = new SnmpSettings();
		oidMap = new EntryTable();
		constantOids = new EntryListModel();
		columns = new BooleanSettingsMap();
		logging = new LogSettings(console);
		// The browser flag starts false until configuration sets it.
		useBrowser = new ValueHolder(Boolean.valueOf(false));
	}

	public final AgentListModel getModbusSettings() {

		return modbus;
	}

	public final SnmpSettings getSnmpSettings() {

		return snmp;
	}

	public final EntryTable getMibSettings() {

		return oidMap;
	}

	public final EntryListModel getConstantSettings() {

		return constantOids;
	}

	public final BooleanSettingsMap getColumnSettings() {

		return columns;
	}

	public final LogSettings getLogSettings() {

		return logging;
	}

	public final ValueHolder getHelpSetting() {

		return useBrowser;
	}

	@Override
	public final void writeContent(XmlWriter writer) {

		writer.writeElement("modbus", modbus);
		writer.writeElement("snmp", snmp);
		writer.writeElement("columns", columns);
		writer.writeElement("oidmap", oidMap);
		writer.writeElement("constantOids", constantOids);
		writer.writeElement("logging", logging);
		writer.writeBooleanElement("usebrowser", ((Boolean) useBrowser.getValue()).booleanValue());
	}
}
