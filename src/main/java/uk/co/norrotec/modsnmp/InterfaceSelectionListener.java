/*
 * Copies the table's selected interface into the panel's shared selection holder, then refreshes
 * the panel's buttons.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class InterfaceSelectionListener implements ListSelectionListener {
  private AgentListModel interfaces;
  private ModbusInterfacesPanel panel;

  InterfaceSelectionListener(ModbusInterfacesPanel outerValue, AgentListModel interfacesVar) {
    panel = outerValue;
    interfaces = interfacesVar;
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    // Intermediate events while the selection is still changing are skipped; with no row selected,
    // getSelectedRow gives -1 and the selection becomes null.
    if (e.getValueIsAdjusting()) return;

    int row = panel.table.getSelectedRow();
    ModbusAgent agent =
      (row < 0) ? null : (ModbusAgent)interfaces.getElementAt(row);

    panel.selection.setValue(agent);

    panel.updateButtons();
  }
}
