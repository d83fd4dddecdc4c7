package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The Yes answer to the engine ID question: ends the question and saves the settings.
 */
final class EngineIdApplyAction extends AbstractAction {
	private SnmpSettingsPanel owner;

	EngineIdApplyAction(SnmpSettingsPanel owner, String text) {
		super(text);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.form.clear();
		owner.busy = false;
		owner.saveSettings();
	}
}
