package uk.co.norrotec.modsnmp;

import app.events.ValueEvent;
import app.events.ValueListener;

/**
 * On any value change, updates the panel's tab first and then its button states.
 */
final class RefreshHandler implements ValueListener {

	private OidMapPanel model;

	RefreshHandler(OidMapPanel panel) {

		this.model = panel;
	}

	@Override
	public final void valueChanged(ValueEvent event) {

		model.tabPanel.update();
		model.updateButtons();
	}
}
