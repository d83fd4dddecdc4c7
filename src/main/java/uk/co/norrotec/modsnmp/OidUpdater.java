package uk.co.norrotec.modsnmp;

import org.snmp4j.smi.OID;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Keeps the OID of an OidItem in step with its text; a text that is no OID leaves the last OID,
 * and the field's validator reports it.
 */
final class OidUpdater implements ChangeListener {
	private OidItem owner;

	OidUpdater(OidItem owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		try {
			owner.oid = new OID(owner.input.getText());
		} catch (RuntimeException ex) {
			// Not an OID
		}
	}
}
