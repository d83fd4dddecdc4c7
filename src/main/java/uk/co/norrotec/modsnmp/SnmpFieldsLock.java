/*
 * Each connection state event enables or disables five of the settings panel's fields, all by the
 * state's editable flag alone, and then has the panel re-evaluate its buttons.
 */
package uk.co.norrotec.modsnmp;

import app.comms.ConnectionState;
import app.comms.ConnectionStateListener;

/**
 * Locks the interface and engine ID fields while the agent runs.
 */
final class SnmpFieldsLock implements ConnectionStateListener {
	private SnmpSettingsPanel owner;

	SnmpFieldsLock(SnmpSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(ConnectionState state) {
		owner.typeBox.setEnabled(state.editable);
		owner.hostField.setEnabled(state.editable);
		owner.portSpinner.setEnabled(state.editable);
		owner.lengthSpinner.setEnabled(state.editable);
		owner.engineIdField.setEnabled(state.editable);
		owner.updateButtons();
	}
}
