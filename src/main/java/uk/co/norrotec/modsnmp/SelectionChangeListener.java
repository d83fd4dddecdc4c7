package uk.co.norrotec.modsnmp;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Re-evaluates the delete buttons when the selected users change.
 */
final class SelectionChangeListener implements ListSelectionListener {
	private UsersPanel owner;

	SelectionChangeListener(UsersPanel owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		owner.updateButtons();
	}
}
