/*
 * Shows a yes/no question about the selected users in the users panel's toolbar and marks the
 * panel busy. The deletion runs only from the yes action.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * Delete: asks before the selected users are deleted.
 */
final class DeleteUsersListener implements ActionListener {
	private UsersPanel owner;
	private Action yesAction;
	private Action noAction;

	DeleteUsersListener(UsersPanel owner, Action yes, Action no) {
		this.owner = owner;
		yesAction = yes;
		noAction = no;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// With nothing selected, no question is shown.
		if (owner.getSelectedEntries().length == 0)
			return;
		owner.busy = true;
		owner.toolbar.confirm("Delete selected users?", yesAction, noAction);
		owner.updateButtons();
	}
}
