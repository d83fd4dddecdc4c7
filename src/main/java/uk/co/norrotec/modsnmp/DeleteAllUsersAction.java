/*
 * The Yes answer to deleting all users: clears the toolbar question, removes every user from the
 * SNMP settings, ends the busy state and refreshes the panel's buttons.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DeleteAllUsersAction extends AbstractAction {

	@SuppressWarnings("synthetic-access")
	private SnmpSettings user;
	@SuppressWarnings("synthetic-access")
	private UsersPanel owner;
	
	DeleteAllUsersAction(UsersPanel anOwner, String text, SnmpSettings aUser) {
		super(text);
		owner = anOwner;
		user = aUser;
	}
	
	@SuppressWarnings("synthetic-access")
	public final void actionPerformed(ActionEvent e) {
		owner.toolbar.clear();
		user.removeAllUsers();
		owner.busy = false;
		owner.updateButtons();
	}
	
}
