/*
 * Asks for confirmation before deleting the selected Modbus interfaces; the deletion itself is
 * left to the delete action passed in.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

final class DeleteInterfacesListener implements ActionListener {
  private Action deleteAction;
  private Action cancelAction;
  private ModbusInterfacesPanel panel;

  DeleteInterfacesListener(ModbusInterfacesPanel panelVar, Action deleteActionVar, Action cancelActionVar) {
    panel = panelVar;
    deleteAction = deleteActionVar;
    cancelAction = cancelActionVar;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ModbusAgent[] agents = panel.getSelectedInterfaces();
    if (agents.length == 0) return;

    // Setting confirming before updateButtons keeps both delete buttons disabled while the prompt
    // is open.
    panel.confirming = true;
    panel.messages.clear();
    panel.messages.confirm(
      "Delete selected interfaces?", deleteAction, cancelAction);
    panel.updateButtons();
  }
}
