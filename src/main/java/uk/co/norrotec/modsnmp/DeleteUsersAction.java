/*
 * The Yes answer to deleting the selected users: clears the question, deletes them, ends the busy
 * state and reloads the user list.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DeleteUsersAction extends AbstractAction {

	private UsersPanel owner;

	DeleteUsersAction(UsersPanel panel, String s) {

		super(s);
		this.owner = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		this.owner.toolbar.clear();
		this.owner.deleteSelected();
		this.owner.busy = false;
		this.owner.loadEntries();
	}
}
