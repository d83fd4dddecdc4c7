package uk.co.norrotec.modsnmp;

import events.StateEvent;
import events.StateListener;

final class ResetListener implements StateListener {
	private AddUserPanel owner;

	ResetListener(AddUserPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onChange(StateEvent e) {
		// Any state change re-initialises the add-user form fields.
		owner.initFields();
	}
}
