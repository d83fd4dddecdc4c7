/*
 * On any change, it refreshes the OID map panel's tab panel and then updates the panel's buttons.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class RefreshHandler implements ChangeListener {

	private OidMapPanel model;

	RefreshHandler(OidMapPanel panel) {

		this.model = panel;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {

		model.tabPanel.refresh();
		model.updateButtons();
	}
}
