package uk.co.norrotec.modsnmp;

import app.events.ValueEvent;
import app.events.ValueListener;

final class ValueChangeHandler implements ValueListener {

	private SnmpSettingsPanel owner;

	ValueChangeHandler(SnmpSettingsPanel panel) {

		super();
		owner = panel;
	}

	@Override
	public final void valueChanged(ValueEvent event) {

		// Resize the engine ID field only once the spinner stops adjusting, not on every
		// intermediate step.
		if (event.isAdjusting() == false)
			owner.engineIdField.setLength(((Integer) owner.lengthSpinner.getValue()).intValue());
	}
}
