/*
 * Keeps the interfaces table's row selection in step with the panel's selected agent. On each
 * change it looks the agent up in the list model, and it touches the table and the buttons only
 * when that row differs from the selected one.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Selects the table row of the selected interface, or clears the table selection when there is
 * none.
 */
final class InterfaceRowSync implements ChangeListener {
  private AgentListModel interfaces;
  private ModbusInterfacesPanel panel;

  InterfaceRowSync(ModbusInterfacesPanel panel, AgentListModel interfaces) {
    this.panel = panel;
    this.interfaces = interfaces;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    ModbusAgent agent = (ModbusAgent)panel.selection.getValue();
    // No agent, or one not in the list, gives -1, and that clears the table selection.
    int row = agent == null ? -1 : interfaces.indexOf(agent);

    if (row != panel.table.getSelectedRow()) {
      if (row < 0) {
        panel.table.getSelectionModel().clearSelection();
      }
      else {
        panel.table.getSelectionModel().setSelectionInterval(row, row);
        panel.table.scrollRectToVisible(panel.table.getCellRect(row, 0, true));
      }
      panel.updateButtons();
    }
  }
}
