/*
 * Reacts to a change of Modbus register type in the OID entry editor. For coil and discrete
 * registers it moves a Float SNMP type to OctetString. It then passes the new register type to the
 * size field, sets the writable flag for holding and coil registers, and updates which fields are
 * enabled.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;
import snmp.agent.SnmpType;

final class TypeChangeHandler implements ChangeListener {

	private OidEntryEditor owner;

	TypeChangeHandler(OidEntryEditor editor) {

		super();
		owner = editor;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {

		RegisterType registerType;
		SnmpType dataType;

		owner.entryEditor.trace("ra2");
		registerType = (RegisterType) owner.modbusType.getValue();

		if ((registerType == RegisterType.Coil || registerType == RegisterType.Discrete)
				&& owner.snmpType.getValue() == SnmpType.Float) {
			dataType = SnmpType.OctetString;
			owner.snmpType.setValue(dataType);
			owner.modbusSize.setDataType(dataType);
		}

		// setType runs after any data type change, so its adjustSize call sees both new values.
		owner.modbusSize.setType(registerType);
		owner.writable.setValue(Boolean.valueOf(registerType == RegisterType.Holding
				|| registerType == RegisterType.Coil));
		owner.updateEnabled();
	}
}
