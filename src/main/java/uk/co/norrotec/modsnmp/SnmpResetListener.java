/*
 * Each action event, whatever its source, makes the settings panel load its fields again from what
 * it has stored.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reset: shows the stored settings again.
 */
final class SnmpResetListener implements ActionListener {
	private SnmpSettingsPanel owner;

	SnmpResetListener(SnmpSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.loadSettings();
	}
}
