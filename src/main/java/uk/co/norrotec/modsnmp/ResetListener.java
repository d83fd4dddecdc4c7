package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class ResetListener implements ChangeListener {
	private AddUserPanel owner;

	ResetListener(AddUserPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onChange(ChangeEvent e) {
		// Any state change re-initialises the add-user form fields.
		owner.initFields();
	}
}
