package uk.co.norrotec.modsnmp;

import events.StateEvent;
import events.StateListener;

final class RefreshListener6 implements StateListener {
	private LogSettingsPanel owner;

	RefreshListener6(LogSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onChange(StateEvent e) {
		// The log pane is refreshed before the enabled state is recomputed, on every state change.
		owner.logPane.refresh();
		owner.updateEnabledState();
	}
}
