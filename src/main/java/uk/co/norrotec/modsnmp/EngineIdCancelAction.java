package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The No answer to the engine ID question: ends the question and keeps the edits unsaved.
 */
final class EngineIdCancelAction extends AbstractAction {
	private SnmpSettingsPanel owner;

	EngineIdCancelAction(SnmpSettingsPanel owner, String text) {
		super(text);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.form.clear();
		owner.busy = false;
		owner.updateButtons();
	}
}
