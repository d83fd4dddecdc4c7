/*
 * Once a change stops adjusting, it sets the engine ID field's length to the length spinner's
 * value; adjusting events in between are ignored.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class ValueChangeHandler implements ChangeListener {

	private SnmpSettingsPanel owner;

	ValueChangeHandler(SnmpSettingsPanel panel) {

		super();
		owner = panel;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {

		if (event.isAdjusting() == false)
			owner.engineIdField.setLength(((Integer) owner.lengthSpinner.getValue()).intValue());
	}
}
