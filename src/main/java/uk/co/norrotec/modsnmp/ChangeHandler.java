/*
 * On every connection state event, whatever the state, it makes the constants panel reload its
 * selection and then shows the panel's current value.
 */
package uk.co.norrotec.modsnmp;

import app.comms.ConnectionState;
import app.comms.ConnectionStateListener;

final class ChangeHandler implements ConnectionStateListener {

	private ConstantEditPanel owner;

	ChangeHandler(ConstantEditPanel panel) {

		super();
		owner = panel;
	}

	@Override
	public final void onEvent(ConnectionState state) {

		owner.reloadSelection();
		owner.updateValue(owner.currentValue());
	}
}
