/*
 * On any change, it writes a trace marker to the panel's entry editor, reloads the panel's
 * selection and then updates the panel with its current value.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class ReloadOnChange implements ChangeListener {

	private ConstantEditPanel owner;

	ReloadOnChange(ConstantEditPanel panel) {

		super();
		owner = panel;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {

		owner.entryEditor.trace("ce5");
		owner.reloadSelection();
		owner.updateValue(owner.currentValue());
	}
}
