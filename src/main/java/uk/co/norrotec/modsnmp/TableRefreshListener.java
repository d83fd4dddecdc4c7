/*
 * Turns list-model events into table-model events on an SnmpTableModel, so a table backed by it
 * redraws the rows that were added, removed or changed.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

final class TableRefreshListener implements ListDataListener {
	private SnmpTableModel model;

	TableRefreshListener(SnmpTableModel model, OidMapPanel editor) {
		this.model = model;
	}

	@Override
	public void intervalAdded(final ListDataEvent event) {
		model.fireTableRowsInserted(event.getIndex0(), event.getIndex1());
	}

	@Override
	public void intervalRemoved(final ListDataEvent event) {
		model.fireTableRowsDeleted(event.getIndex0(), event.getIndex1());
	}

	@Override
	public void contentsChanged(final ListDataEvent event) {
		int index0 = event.getIndex0();
		int index1 = event.getIndex1();
		// An event with both indices negative is ignored. Index0 negative with index1 zero, e.g.
		// (-1, 0), fires a whole-table change, while (2, 4) updates rows 2 to 4.
		if (index0 >= 0 || index1 >= 0) {
			if (index0 < 0 && index1 == 0) {
				model.fireTableDataChanged();
			} else {
				model.fireTableRowsUpdated(index0, index1);
			}
		}
	}
}
