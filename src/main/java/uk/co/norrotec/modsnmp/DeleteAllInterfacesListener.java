/*
 * Handles Delete All by putting a yes/no question in the interfaces panel's message area. The
 * deletion itself runs only from the yes action given here.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * Asks for confirmation only; deleteAllAction runs the actual deletion.
 */
final class DeleteAllInterfacesListener implements ActionListener {
  private Action deleteAllAction;
  private Action cancelAction;
  private AgentListModel interfaces;
  private ModbusInterfacesPanel panel;

  DeleteAllInterfacesListener(ModbusInterfacesPanel panelVar, AgentListModel interfacesVar,
      Action deleteAllActionVar, Action cancelActionVar) {
    panel = panelVar;
    interfaces = interfacesVar;
    deleteAllAction = deleteAllActionVar;
    cancelAction = cancelActionVar;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // With no interfaces there is nothing to delete, so no question is shown.
    if (interfaces.getSize() == 0) return;

    // Set before updateButtons so the button refresh sees the question as pending.
    panel.confirming = true;
    panel.messages.clear();
    panel.messages.confirm(
      "Delete ALL interfaces?", deleteAllAction, cancelAction);
    panel.updateButtons();
  }
}
