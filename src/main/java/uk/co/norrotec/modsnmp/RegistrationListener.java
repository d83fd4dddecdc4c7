package uk.co.norrotec.modsnmp;

import widgets.BooleanListener;

final class RegistrationListener implements BooleanListener {
	private MainFrame owner;

	RegistrationListener(MainFrame owner) {
		this.owner = owner;
	}

	public void onChange(boolean usable) {
		// Told by the registration dialog whether the product may run; goes on only when it may.
		if (usable) {
			owner.start();
		}
	}
}
