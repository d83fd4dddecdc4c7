package uk.co.norrotec.modsnmp;

import org.snmp4j.event.UsmUserEvent;
import org.snmp4j.event.UsmUserListener;

/**
 * Any user change triggers a full table reload rather than a row update.
 */
final class UsmUserChangeListener implements UsmUserListener {

	@SuppressWarnings("synthetic-access")
	private UsmUserTableModel owner;

	UsmUserChangeListener(UsmUserTableModel anOwner) {
		owner = anOwner;
	}

	@SuppressWarnings("synthetic-access")
	public final void usmUserChange(UsmUserEvent e) {
		// reload the cached entries, then inform the table
		owner.owner.loadEntries();
		// Fired after loadEntries so the table never reads the stale array.
		owner.fireTableDataChanged();
		// Delete All depends on there being users.
		owner.owner.updateButtons();
	}

}
