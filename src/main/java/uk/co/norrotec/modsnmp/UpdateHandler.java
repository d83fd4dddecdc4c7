package uk.co.norrotec.modsnmp;

import app.comms.ConnectionState;
import app.comms.ConnectionStateListener;

/**
 * Reloads the user entries on every connection state event, whatever the state, and
 * re-evaluates the delete buttons, which are disabled while the agent runs.
 */
final class UpdateHandler implements ConnectionStateListener {

	private UsersPanel owner;

	UpdateHandler(UsersPanel panel) {

		super();
		owner = panel;
	}

	@Override
	public final void onEvent(ConnectionState state) {

		owner.loadEntries();
		owner.updateButtons();
	}
}
