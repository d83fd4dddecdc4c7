package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Action > SNMP Trace: the button's selected state becomes the SNMP trace setting.
 */
final class SnmpTraceAction extends AbstractAction {
  private MainFrame owner;

  SnmpTraceAction(MainFrame owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    AbstractButton button = (AbstractButton) e.getSource();
    owner.snmpTraceSetting.setValue(button.isSelected());
  }
}
