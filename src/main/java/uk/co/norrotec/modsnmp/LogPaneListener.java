/*
 * On each change, refreshes the log settings panel's log pane and then re-evaluates which controls
 * are enabled.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class LogPaneListener implements ChangeListener {
	private LogSettingsPanel owner;

	LogPaneListener(LogSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.logPane.refresh();
		owner.updateEnabledState();
	}
}
