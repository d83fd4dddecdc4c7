package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

import org.snmp4j.smi.OID;

import uk.co.norrotec.util.CodedException;

/**
 * Apply entry changes listener.
 * 
 */
final class ApplyListener implements ActionListener {

	private OidEntryEditor owner;

	ApplyListener(OidEntryEditor anOwner) {
		owner = anOwner;
	}

	/**
	 * Event handler for apply action.
	 */
	@SuppressWarnings("synthetic-access")
	public final void actionPerformed(ActionEvent e) {
		// Does nothing without a selected entry or when checkRangeOverlap rejects the range.
		threads.ThreadCheck.checkEventThread();
		if (owner.currentEntry == null)
			return;

		if (!owner.checkRangeOverlap())
			return;

		OID newOid = (OID) owner.oid.getValue();
		int newFirst = (Integer) owner.firstInstance.getValue();
		int newNumber = (Integer) owner.instanceCount.getValue();
		// An empty OID is rejected before the table is touched.
		if (newOid.size() == 0) {
			owner.entryEditor.showError("OID missing", new Action[0]);
			return;
		}

		// When the OID or range changed, the old mapping is removed before the new one is added,
		// so the two never coexist. If adding is rejected, the old mapping goes back into the
		// table and the editor, and the error is shown.
		if (!newOid.equals(owner.currentEntry.getOid()) || newFirst != owner.currentEntry.getFirst()
				|| newNumber != owner.currentEntry.getNumber()) {
			ModbusObjectMapping oldEntry = owner.currentEntry;
			owner.entries.removeEntry(oldEntry);

			owner.currentEntry = new ModbusObjectMapping(newOid, newFirst, newNumber);
			OidEntryEditor.applyEdits(owner);
			try {
				owner.entries.addEntry(owner.currentEntry);
			} catch (CodedException ex) {
				// It sat beside the others before, so it goes back unchecked.
				owner.currentEntry = oldEntry;
				owner.entries.entries.add(oldEntry);
				owner.entries.refresh();
				owner.entryEditor.showError(ex);
				return;
			}
		} else {
			OidEntryEditor.applyEdits(owner);
		}
		owner.entries.refresh();
		owner.entryEditor.showInfo("re3");
	} // actionPerformed(ActionEvent)

} // class ApplyListener
