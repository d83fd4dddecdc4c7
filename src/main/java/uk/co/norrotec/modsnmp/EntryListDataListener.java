package uk.co.norrotec.modsnmp;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Entry list data listener. Propagates changes to the entry data to the table.
 * <p>
 * <b>Functional overview<br />
 * </b>Instances of this class are notified when the entry data change. The
 * changes received are passed on to the table model.
 * </p>
 */

final class EntryListDataListener implements ListDataListener {
	/** The table model to notify. */
	private EntryTableModel				tableModel;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param tableModel
	 *            the table model to be kept up to date
	 * @param panel
	 *            the parent panel, unused
	 */
	EntryListDataListener(EntryTableModel tableModel,
			ModbusInterfacesPanel panel) {
		this.tableModel = tableModel;
	}

	/**
	 * Consumes notification of interval added.
	 * 
	 * @param event
	 *            data associated with the change
	 */

	public final void intervalAdded(ListDataEvent event) {
		// The list event's inclusive index range is passed on unchanged, so list and table rows
		// must stay one to one.
		tableModel.fireTableRowsInserted(event.getIndex0(), event.getIndex1());
	}

	/**
	 * Consumes notification of interval removed.
	 * 
	 * @param event
	 *            data associated with the change
	 */

	public final void intervalRemoved(ListDataEvent event) {
		// The entries are already gone from the list when this runs, so the table must not read
		// them back.
		tableModel.fireTableRowsDeleted(event.getIndex0(), event.getIndex1());
	}

	/**
	 * Consumes notification of content change.
	 * 
	 * @param event
	 *            data associated with the change
	 */

	public final void contentsChanged(ListDataEvent event) {
		// For example, -1 and 0 refresh the whole table, while 2 and 4 update rows 2 through 4.
		int first = event.getIndex0();
		int last = event.getIndex1();

		/*
		 * Both indices negative: nothing to report. A negative first index
		 * with a last index of zero means that everything has changed.
		 */

		if (first < 0 && last < 0)
			return;
		else if (first < 0 && last == 0)
			tableModel.fireTableDataChanged();
		else
			tableModel.fireTableRowsUpdated(first, last);
	}
}
