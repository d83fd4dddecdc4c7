/*
 * Reset button listener that reloads the edited entry into the OID entry editor's fields, then
 * updates which fields are enabled.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorResetListener implements ActionListener {
	private OidEntryEditor owner;

	EditorResetListener(OidEntryEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.loadEntry();
		owner.updateEnabled();
	}
}
