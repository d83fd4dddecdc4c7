/*
 * Keeps the list model's selected index in step with its shared selection holder; a null selection
 * leaves the previous index unchanged.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class SelectedInterfaceBinder implements ChangeListener {
  private AgentListModel owner;

  SelectedInterfaceBinder(AgentListModel outerValue) {
    owner = outerValue;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    ModbusAgent agent = (ModbusAgent)owner.selection.getValue();
    if (agent == null) return;
    owner.selectedIndex = owner.indexOf(agent);
  }
}
