package uk.co.norrotec.modsnmp;

import widgets.BooleanListener;

final class RegisteredListener implements BooleanListener {
	private RegisterAction owner;

	RegisteredListener(RegisterAction owner) {
		this.owner = owner;
	}

	public void onChange(boolean enabled) {
		// Register is disabled once registered. Clearing it does not re-enable the item here.
		owner.frame.registered = enabled;
		if (owner.frame.registered) {
			owner.frame.registerMenuItem.setEnabled(false);
		}
	}
}
