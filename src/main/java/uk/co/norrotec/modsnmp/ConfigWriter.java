package uk.co.norrotec.modsnmp;

import app.actions.TableColumns;
import events.ChangeEvent;
import events.ChangeListener;
import uk.co.norrotec.util.Setting;

final class ConfigWriter implements ChangeListener {
	private TableColumns table;
	private ColumnSpec2 entry;
	private Setting value;

	ConfigWriter(OidMapPanel eventTarget, TableColumns table, ColumnSpec2 entry, Setting value) {
		this.table = table;
		this.entry = entry;
		this.value = value;
	}

	@Override
	public void onChange(ChangeEvent event) {
		// On every change, pushes the setting's Boolean into the table for this entry's column. A
		// non-Boolean value throws ClassCastException.
		table.setValue(entry.column, (Boolean) value.getValue());
	}
}
