/*
 * Publishes the OID map table's selected entry as the panel's selected value.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class OidMapSelectionListener implements ListSelectionListener {
	private EntryTable model;
	private OidMapPanel owner;

	OidMapSelectionListener(OidMapPanel owner, EntryTable model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void valueChanged(final ListSelectionEvent e) {
		// Events sent while the selection is still being adjusted are skipped, so only the final
		// selection is published.
		if (e.getValueIsAdjusting()) {
			return;
		}
		int index = owner.table.getSelectedRow();
		// With no selected row, index is -1 and the selected value becomes null.
		ModbusObjectMapping entry = index < 0 ? null : model.getElementAt(index);
		owner.selected.setValue(entry);
	}
}
