/*
 * On each change event, asks the owning Modbus interface panel to refresh its type selection
 * first, then its buttons.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class TypeSelectionUpdater implements ChangeListener {

	private ModbusInterfacePanel owner;

	TypeSelectionUpdater(ModbusInterfacePanel panel) {

		super();
		owner = panel;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {

		owner.updateTypeSelection();
		owner.updateButtons();
	}
}
