/*
 * Identifies the application to the app framework: a fixed name and description, and the version
 * taken from AppVersion.
 */
package uk.co.norrotec.modsnmp;

import app.comms.AppInfo;
import uk.co.norrotec.util.AppVersion;

final class ModSnmpInfo implements AppInfo {
	ModSnmpInfo() {
	}

	@Override
	public String getVersion() {
		return AppVersion.get();
	}

	@Override
	public String getName() {
		return "ModSnmp";
	}

	@Override
	public String getDescription() {
		return "Modbus-SNMP Bridge";
	}
}
