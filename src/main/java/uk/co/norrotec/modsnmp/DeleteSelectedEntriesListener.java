/*
 * Delete button listener for the OID map: when an entry is selected, it asks for confirmation with
 * the given Yes and No actions instead of deleting at once.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

final class DeleteSelectedEntriesListener implements ActionListener {
  private Action yesAction;
  private Action noAction;
  private OidMapPanel owner;

  DeleteSelectedEntriesListener(OidMapPanel obj, Action yes, Action no) {
    owner = obj;
    yesAction = yes;
    noAction = no;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    ModbusObjectMapping map = (ModbusObjectMapping)owner.selected.getValue();
    // With nothing selected, the click is ignored and no question is shown.
    if (map == null) {
      return;
    }
    owner.confirming = true;
    owner.tabPanel.clear();
    owner.tabPanel.confirm("Delete selected entries?", yesAction, noAction);
    owner.updateButtons();
  }
}
