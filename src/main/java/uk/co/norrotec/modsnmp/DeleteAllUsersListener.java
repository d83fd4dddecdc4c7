/*
 * Shows a confirmation to delete all users in the users panel toolbar and marks the panel busy;
 * the yes and no actions act on the answer.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

final class DeleteAllUsersListener implements ActionListener {

	@SuppressWarnings("synthetic-access")
	private Action yesAction;
	@SuppressWarnings("synthetic-access")
	private Action noAction;
	@SuppressWarnings("synthetic-access")
	private UsersPanel owner;
	
	DeleteAllUsersListener(UsersPanel anOwner, Action ya, Action no) {
		owner = anOwner;
		yesAction = ya;
		noAction = no;
	}

	@SuppressWarnings("synthetic-access")
	public final void actionPerformed(ActionEvent e) {
		// No users means no prompt.
		if (owner.entries.length == 0)
			return;
		owner.busy = true;
		owner.toolbar.confirm("Delete ALL users?", yesAction, noAction);
		owner.updateButtons();
	}

}
