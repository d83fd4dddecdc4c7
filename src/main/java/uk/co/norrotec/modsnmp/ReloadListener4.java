package uk.co.norrotec.modsnmp;

import app.events.ValueEvent;
import app.events.ValueListener;

final class ReloadListener4 implements ValueListener {

	private ModbusInterfacePanel owner;

	ReloadListener4(ModbusInterfacePanel panel) {

		super();
		owner = panel;
	}

	@Override
	public final void valueChanged(ValueEvent event) {

		// Update the type selection before the buttons, so the button states reflect it.
		owner.updateTypeSelection();
		owner.updateButtons();
	}
}
