package uk.co.norrotec.modsnmp;

import app.events.ValueEvent;
import app.events.ValueListener;

/**
 * Refreshes the panel's source on every value change, whatever the event.
 */
final class RecalcListener implements ValueListener {

	private ModbusInterfacePanel owner;

	RecalcListener(ModbusInterfacePanel panel) {

		super();
		owner = panel;
	}

	@Override
	public final void valueChanged(ValueEvent event) {

		owner.refreshSource();
	}
}
