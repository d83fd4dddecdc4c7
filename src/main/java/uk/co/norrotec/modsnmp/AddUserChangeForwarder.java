package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class AddUserChangeForwarder implements ChangeListener {
	private AddUserPanel owner;

	AddUserChangeForwarder(AddUserPanel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Forwards every change of the form to the panel's own listeners.
		owner.fireChanged();
	}
}
