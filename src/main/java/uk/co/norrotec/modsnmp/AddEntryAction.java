/*
 * Handles the add button of an entry form on the Swing event thread. It validates the panel,
 * builds a ModbusObjectMapping from the panel's field values and adds it to the panel's store. The
 * outcome is reported on the panel's form, and the store is refreshed only after a successful add.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

import org.snmp4j.smi.OID;

import threads.ThreadCheck;
import snmp.agent.SnmpType;
import uk.co.norrotec.util.CodedException;

final class AddEntryAction implements ActionListener {

	private EntryAddPanel owner;

	AddEntryAction(EntryAddPanel panel) {

		super();
		owner = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		ThreadCheck.checkEventThread();

		OID oid;

		if (owner.isValid() == false)
			return;

		// An OID of size zero counts as missing, so nothing is built or stored.
		if ((oid = (OID) owner.oidField.getValue()).size() == 0) {
			owner.form.showError("OID missing", new Action[0]);
			return;
		}

		final ModbusObjectMapping entry = new ModbusObjectMapping(
				oid,
				(Integer) owner.firstInstanceField.getValue(),
				(Integer) owner.numberField.getValue());

		entry.setDescription((String) owner.descriptionField.getValue());
		entry.setWritable(((Boolean) owner.writableField.getValue()).booleanValue());
		entry.setSnmpType((SnmpType) owner.dataTypeField.getValue());
		entry.setModbusInterface((ModbusAgent) owner.interfaceField.getValue());
		entry.setSlaveId(((Integer) owner.slaveIdField.getValue()).intValue());
		entry.setModbusType((RegisterType) owner.registerTypeField.getValue());
		// The size comes from the register size field's stored size, not from its raw text.
		entry.setModbusSize(owner.registerField.getSize().intValue());
		entry.setAddress(((Integer) owner.addressField.getValue()).intValue());

		// A CodedException from the store is shown as an error, and the refresh and the info
		// message are skipped.
		try {
			owner.store.addEntry(entry);
		} catch (CodedException ex) {
			owner.form.showError(ex);
			return;
		}

		owner.store.refresh();
		owner.form.showInfo("Entry added", new Action[0]);
	}
}
