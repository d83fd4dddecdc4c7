/*
 * Validates the add-entry form and, if the OID is new, adds a MibEntry built from the panel's
 * fields to the entry table, then reports the outcome in the panel's message area; it must run on
 * the event thread.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.snmp4j.smi.OID;
import snmp.agent.SnmpType;
import threads.ThreadCheck;

final class AddOidListener implements ActionListener {
  private ConstantAddPanel panel;

  private AddOidListener(ConstantAddPanel outerValue, byte bridge) {
    panel = outerValue;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    ThreadCheck.checkEventThread();

    // An invalid form stops silently; an empty OID or one already in the table is reported as an
    // error and nothing is added.
    if (!ConstantAddPanel.checkValid(panel)) return;

    OID oid = (OID)panel.oidField.getValue();
    if (oid.size() == 0) {
      panel.messages.showError("OID missing");
      return;
    }

    MibEntry existingEntry = panel.entryTable.get(oid);
    if (existingEntry != null) {
      panel.messages.showError("There is already an entry for OID " + oid);
      return;
    }

    // The name field becomes the entry's description, while type and value are taken from their
    // fields as they are.
    MibEntry entry = new MibEntry(oid);
    entry.setDescription((String)panel.nameField.getValue());
    entry.setType((SnmpType)panel.typeField.getValue());
    entry.setValue(panel.valueField.getValue());

    panel.entryTable.put(entry);
    panel.entryTable.rebuild();
    panel.messages.showInfo("Entry added");
  }

  AddOidListener(ConstantAddPanel outerValue) {
    this(outerValue, (byte) 0);
  }
}
