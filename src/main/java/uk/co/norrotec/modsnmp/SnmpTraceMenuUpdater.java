/*
 * Each change event, whatever it carries, makes the check box take the frame's current SNMP trace
 * value, so menu and setting stay in step.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.JCheckBoxMenuItem;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Mirrors the SNMP trace setting onto its menu item.
 */
final class SnmpTraceMenuUpdater implements ChangeListener {
  private JCheckBoxMenuItem item;
  private MainFrame owner;

  SnmpTraceMenuUpdater(MainFrame mainFrame, JCheckBoxMenuItem snmpTraceMenuItem) {
    owner = mainFrame;
    item = snmpTraceMenuItem;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    // A null value fails when unboxed.
    item.setSelected((Boolean) owner.snmpTraceSetting.getValue());
  }
}
