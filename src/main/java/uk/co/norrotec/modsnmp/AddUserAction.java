/*
 * Handles the add-user button on the event thread. After the panel's field checks pass, it rejects
 * a name the owner already holds; otherwise it passes the name, both protocols with their
 * passphrases and the write flag to the owner and reports success.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

import threads.ThreadCheck;
import snmp.agent.AuthProtocol;
import snmp.agent.PrivacyProtocol;

final class AddUserAction implements ActionListener {

	private AddUserPanel dialog;

	AddUserAction(AddUserPanel panel) {

		super();
		dialog = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		ThreadCheck.checkEventThread();

		if (dialog.checkFields() == false)
			return;

		final String name = (String) dialog.nameField.getValue();

		// Duplicate names are caught here, before addUser is called.
		if (dialog.owner.getUser(name) != null) {
			dialog.form.showError("User '"
					+ name
					+ "' already exists", new Action[0]);
			return;
		}

		dialog.owner.addUser(
				name,
				(AuthProtocol) dialog.authField.getValue(),
				dialog.authPassphrase.getText(),
				(PrivacyProtocol) dialog.privacyField.getValue(),
				dialog.privacyPassphrase.getText(),
				((Boolean) dialog.allowWrite.getValue()).booleanValue());

		dialog.form.showInfo("User added", new Action[0]);
	}
}
