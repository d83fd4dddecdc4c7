package uk.co.norrotec.modsnmp;

import app.events.ValueEvent;
import app.events.ValueListener;

final class RefreshOnChange implements ValueListener {

	private ConstantEditPanel owner;

	RefreshOnChange(ConstantEditPanel panel) {

		super();
		owner = panel;
	}

	@Override
	public final void valueChanged(ValueEvent event) {

		// Any value change refreshes the panel view.
		owner.refreshView();
	}
}
