/*
 * When a change to the table selection settles, puts the selected row's MibEntry into the owner's
 * data source, or null when no row is selected, then refreshes the owner's button states.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class UserSelectionListener implements ListSelectionListener {
	private EntryListModel model;
	private ConstantsTab owner;

	UserSelectionListener(ConstantsTab owner, EntryListModel model) {
		this.owner = owner;
		this.model = model;
	}

	public void valueChanged(final ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		int index = owner.table.getSelectedRow();
		MibEntry entry = index < 0 ? null : model.getElementAt(index);
		owner.dataSource.setValue(entry);
		owner.updateButtonStates();
	}
}
