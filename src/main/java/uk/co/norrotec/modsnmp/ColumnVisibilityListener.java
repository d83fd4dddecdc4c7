/*
 * Change listener that shows or hides one OID map table column to match a Boolean setting whenever
 * that setting changes.
 */
package uk.co.norrotec.modsnmp;

import app.actions.TableColumns;
import events.ChangeEvent;
import events.ChangeListener;
import uk.co.norrotec.util.Setting;

final class ColumnVisibilityListener implements ChangeListener {
	private TableColumns table;
	private OidMapColumn entry;
	private Setting value;

	ColumnVisibilityListener(OidMapPanel eventTarget, TableColumns table, OidMapColumn entry, Setting value) {
		this.table = table;
		this.entry = entry;
		this.value = value;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		// The setting must hold a Boolean, and the column is identified by the column stored in
		// the entry.
		table.setValue(entry.column, (Boolean) value.getValue());
	}
}
