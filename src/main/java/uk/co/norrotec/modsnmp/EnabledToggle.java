package uk.co.norrotec.modsnmp;

import widgets.BooleanListener;

final class EnabledToggle implements BooleanListener {
	private SendRequestAction owner;

	EnabledToggle(SendRequestAction owner) {
		this.owner = owner;
	}

	public void onChange(boolean enabled) {
		// Send is disabled while busy. Clearing busy does not re-enable the button here.
		owner.frame.busy = enabled;
		if (owner.frame.busy) {
			owner.frame.sendButton.setEnabled(false);
		}
	}
}
