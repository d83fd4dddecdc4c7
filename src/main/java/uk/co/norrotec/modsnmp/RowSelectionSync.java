package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Keeps the table's row selection in sync with the selected entry.
 * 
 * <p>
 * <b>Functional overview<br/>
 * </b>When the selection in the data source changes, an instance of this
 * class selects the corresponding row in the displayed table, or clears the
 * table selection if no entry is selected.
 * </p>
 */
final class RowSelectionSync implements ChangeListener {
	/** The index to use for finding the correct row. */
	private EntryListModel		rowIndexer;
	/** The panel containing the table and the data. */
	private ConstantsTab	panel;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param panel
	 *            the panel containing the table and the data source
	 * @param rowIndexer
	 *            the index to use for finding the correct row
	 */
	RowSelectionSync(ConstantsTab panel, EntryListModel rowIndexer) {
		this.panel = panel;
		this.rowIndexer = rowIndexer;
	}

	/**
	 * Updates the selections presented in the table to match that in the data
	 * source.
	 * 
	 * @param event
	 *            event supplied by event source
	 */
	
	public final void stateChanged(ChangeEvent event) {
		MibEntry entry = (MibEntry) panel.dataSource.getValue();
		// With no selected entry the index is -1, and any negative index from indexOf is treated
		// the same way: the table selection is cleared.
		int rowIndex = entry == null ? -1 : rowIndexer.indexOf(entry);

		// Acting only when the table row differs avoids redundant selection changes, scrolling and
		// button updates when the two already agree.
		if (rowIndex != panel.table.getSelectedRow()) {
			if (rowIndex < 0)
				panel.table.getSelectionModel().clearSelection();
			else {
				panel.table.getSelectionModel().setSelectionInterval(rowIndex,
						rowIndex);
				// Scrolls to the first column's cell so that the newly selected row is visible.
				panel.table.scrollRectToVisible(panel.table.getCellRect(rowIndex, 0, true));
			}
			// Button states depend on the selection, so they are refreshed only after it has
			// actually changed.
			panel.updateButtonStates();
		}
	}
}
