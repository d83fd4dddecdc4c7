/*
 * Menu action that stores the clicking button's selected state as the Modbus trace setting.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

final class ModbusTraceAction extends AbstractAction {
    private MainFrame owner;

    ModbusTraceAction(MainFrame owner, String name) {
        super(name);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        // The event source must be an AbstractButton; by the time this runs its selected state
        // already shows the click.
        AbstractButton button = (AbstractButton) event.getSource();
        this.owner.modbusTraceSetting.setValue(button.isSelected());
    }
}
