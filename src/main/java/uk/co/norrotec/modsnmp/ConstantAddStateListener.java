package uk.co.norrotec.modsnmp;

import app.comms.ConnectionState;
import app.comms.MessageListener;

final class ConstantAddStateListener implements MessageListener {
	private ConstantAddPanel owner;

	ConstantAddStateListener(ConstantAddPanel owner) {
		this.owner = owner;
	}

	/**
	 * Reloads the panel on every connection state change, whatever the new state is.
	 */
	public void onEvent(ConnectionState state) {
		owner.reload();
	}
}
