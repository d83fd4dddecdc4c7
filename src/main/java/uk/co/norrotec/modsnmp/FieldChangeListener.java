package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Listener for the form's fields: on any change, drops the message about the form and then
 * refreshes the buttons.
 */
final class FieldChangeListener implements ChangeListener {
  private ModbusInterfacePanel target;

  FieldChangeListener(ModbusInterfacePanel panel) {
    target = panel;
  }

  public final void stateChanged(ChangeEvent event) {
    target.messages.refresh();
    target.updateButtons();
  }
}
