package uk.co.norrotec.modsnmp;

import app.events.ValueEvent;
import app.events.ValueListener;

/**
 * Keeps the model's selectedIndex in step with its selection. A null selection is ignored, so the
 * last index survives for rebuild to reselect near.
 */
final class SelectedIndexUpdater implements ValueListener {

	private EntryListModel list;

	SelectedIndexUpdater(EntryListModel list) {

		this.list = list;
	}

	@Override
	public final void valueChanged(ValueEvent event) {

		MibEntry entry;

		if ((entry = (MibEntry) list.selection.getValue()) != null)
			list.selectedIndex = list.indexOf(entry);
	}
}
