package uk.co.norrotec.modsnmp;

import app.events.ValueEvent;
import app.events.ValueListener;

final class ReloadOnChange implements ValueListener {

	private ConstantEditPanel owner;

	ReloadOnChange(ConstantEditPanel panel) {

		super();
		owner = panel;
	}

	@Override
	public final void valueChanged(ValueEvent event) {

		// Reload the selection before reading the value to display.
		owner.entryEditor.trace("ce5");
		owner.reloadSelection();
		owner.updateValue(owner.currentValue());
	}
}
