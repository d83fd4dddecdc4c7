/*
 * Keeps the list's remembered selection position in step with its selection. A null selection
 * leaves the old position, which rebuild relies on to reselect.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class SelectedIndexUpdater implements ChangeListener {

	private EntryListModel list;

	SelectedIndexUpdater(EntryListModel list) {

		this.list = list;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {

		MibEntry entry;

		if ((entry = (MibEntry) list.selection.getValue()) != null)
			list.selectedIndex = list.indexOf(entry);
	}
}
