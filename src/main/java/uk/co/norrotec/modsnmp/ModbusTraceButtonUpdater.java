/*
 * Copies the Modbus trace setting into its tool bar toggle button whenever the setting reports a
 * change.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.JToggleButton;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Mirrors the Modbus trace setting onto its tool bar button.
 */
final class ModbusTraceButtonUpdater implements ChangeListener {
  private JToggleButton button;
  private MainFrame owner;

  ModbusTraceButtonUpdater(MainFrame mainFrame, JToggleButton modbusTraceButton) {
    owner = mainFrame;
    button = modbusTraceButton;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    // The setting must hold a non-null Boolean, because a null fails when unboxed.
    button.setSelected((Boolean) owner.modbusTraceSetting.getValue());
  }
}
