/*
 * Forwards every change event to the constants edit panel's refreshView, whatever the event
 * carries.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class RefreshOnChange implements ChangeListener {

	private ConstantEditPanel owner;

	RefreshOnChange(ConstantEditPanel panel) {

		super();
		owner = panel;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {

		owner.refreshView();
	}
}
