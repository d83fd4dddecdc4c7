/*
 * Connection state listener that reloads the add-constant panel on every state change, whatever
 * the new state is.
 */
package uk.co.norrotec.modsnmp;

import app.comms.ConnectionState;
import app.comms.ConnectionStateListener;

final class ConstantAddStateListener implements ConnectionStateListener {
	private ConstantAddPanel owner;

	ConstantAddStateListener(ConstantAddPanel owner) {
		this.owner = owner;
	}

	public void onEvent(ConnectionState state) {
		owner.reload();
	}
}
