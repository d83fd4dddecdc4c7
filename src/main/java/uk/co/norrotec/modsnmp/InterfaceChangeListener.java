/*
 * Forwards every change event from the observed source to the Modbus interface panel's
 * fireChanged, ignoring the event's contents.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class InterfaceChangeListener implements ChangeListener {
    private ModbusInterfacePanel owner;

    InterfaceChangeListener(ModbusInterfacePanel owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent e) {
        this.owner.fireChanged();
    }
}
