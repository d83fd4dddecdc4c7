package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;
import snmp.agent.SnmpType;

/**
 * Tells the size field of a new SNMP type; a Float moves a coil or discrete input mapping to a
 * holding register, since bits cannot carry a Float.
 */
final class FloatTypeFixer implements ChangeListener {

	private OidEntryEditor owner;

	FloatTypeFixer(OidEntryEditor editor) {
		owner = editor;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		SnmpType dataType = (SnmpType) owner.snmpType.getValue();
		RegisterType registerType = (RegisterType) owner.modbusType.getValue();

		// The register type changes first, so the size field never holds Float with bits.
		if (dataType == SnmpType.Float
				&& (registerType == RegisterType.Coil || registerType == RegisterType.Discrete))
			owner.modbusType.setValue(RegisterType.Holding);
		owner.modbusSize.setDataType(dataType);
	}
}
