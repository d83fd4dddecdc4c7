package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Keeps the length spinner in step with the engine ID bytes, whose length a paste may change.
 */
final class CountLabelUpdater implements ChangeListener {
	private SnmpSettingsPanel owner;

	CountLabelUpdater(SnmpSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		owner.lengthSpinner.setValue(owner.engineIdField.getData().length);
	}
}
