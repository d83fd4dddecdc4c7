package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The No answer to a delete question: ends the question and deletes nothing.
 */
final class UsersCancelAction extends AbstractAction {
	private UsersPanel owner;

	UsersCancelAction(UsersPanel owner, String text) {
		super(text);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.toolbar.clear();
		owner.busy = false;
		owner.updateButtons();
	}
}
