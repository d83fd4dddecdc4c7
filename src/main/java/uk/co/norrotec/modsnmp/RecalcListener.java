/*
 * On any change, it asks the Modbus interface panel to refresh its source, ignoring the event's
 * contents.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class RecalcListener implements ChangeListener {

	private ModbusInterfacePanel owner;

	RecalcListener(ModbusInterfacePanel panel) {

		super();
		owner = panel;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {

		owner.refreshSource();
	}
}
