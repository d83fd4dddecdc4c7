/*
 * Mirrors the owner's SNMP trace setting on a toggle button: each change event reads the setting,
 * casts it to Boolean and sets the button's selected state.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.JToggleButton;

import events.ChangeEvent;
import events.ChangeListener;

final class SnmpTraceButtonUpdater implements ChangeListener {
  private JToggleButton button;
  private MainFrame owner;

  SnmpTraceButtonUpdater(MainFrame mainFrame, JToggleButton mibTraceButton) {
    owner = mainFrame;
    button = mibTraceButton;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    button.setSelected((Boolean)owner.snmpTraceSetting.getValue());
  }
}
