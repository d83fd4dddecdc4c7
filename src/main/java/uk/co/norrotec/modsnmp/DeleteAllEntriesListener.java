/*
 * Asks the user to confirm deleting every entry in an OID map panel. This listener only shows the
 * prompt; the yes and no actions given to the constructor carry out or cancel the deletion.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * Delete all entries listener.
 * 
 */
final class DeleteAllEntriesListener implements ActionListener {

	@SuppressWarnings("synthetic-access")
	private OidMapPanel owner;
	@SuppressWarnings("synthetic-access")
	private EntryTable entries;
	@SuppressWarnings("synthetic-access")
	private Action yesAction;
	@SuppressWarnings("synthetic-access")
	private Action noAction;
	
	DeleteAllEntriesListener(OidMapPanel anOwner, EntryTable someEntries, Action ya, Action no) {
		owner = anOwner;
		entries = someEntries;
		yesAction = ya;
		noAction = no;
	}

	/**
	 * Event handler for delete all entries action.
	 */
	@SuppressWarnings("synthetic-access")
	public final void actionPerformed(ActionEvent e) {
		// With an empty table there is nothing to delete, so no prompt appears.
		if (entries.getSize() == 0)
			return;
		// The flag is set before the prompt is shown and the buttons are updated, so updateButtons
		// already sees it.
		owner.confirming = true;
		owner.tabPanel.clear();
		owner.tabPanel.confirm("Delete ALL entries?", yesAction, noAction);
		owner.updateButtons();
	} // actionPerformed(ActionEvent)

} // class DeleteAllEntriesListener
