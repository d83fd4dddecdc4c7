/*
 * Keeps a check box menu item in step with the Modbus trace setting whenever that setting reports
 * a change.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.JCheckBoxMenuItem;

import events.ChangeEvent;
import events.ChangeListener;

final class ModbusTraceMenuUpdater implements ChangeListener {
  private JCheckBoxMenuItem item;
  private MainFrame owner;

  ModbusTraceMenuUpdater(MainFrame mainFrame, JCheckBoxMenuItem modbusTraceMenuItem) {
    owner = mainFrame;
    item = modbusTraceMenuItem;
  }

  @Override
  public void stateChanged (ChangeEvent e) {
    // The setting's value must be a non-null Boolean, since it is cast and then unboxed.
    item.setSelected((Boolean)owner.modbusTraceSetting.getValue());
  }
}
