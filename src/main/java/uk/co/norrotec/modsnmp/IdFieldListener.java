package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Listener that commits the panel's ID field and then refreshes its buttons whenever a change
 * event arrives.
 */
final class IdFieldListener implements ChangeListener {
  private ModbusInterfacePanel target;

  IdFieldListener(ModbusInterfacePanel panel) {
    target = panel;
  }

  public final void run(ChangeEvent event) {
    // The pending ID text is committed first, so updateButtons sees the committed value.
    target.idField.commit();
    target.updateButtons();
  }
}
