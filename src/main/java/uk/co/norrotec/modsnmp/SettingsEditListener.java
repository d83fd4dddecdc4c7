/*
 * On any observed change, calls clear on the SNMP settings panel's form and then updates its
 * buttons; the event itself is not read.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class SettingsEditListener implements ChangeListener {
    private SnmpSettingsPanel owner;

    SettingsEditListener(SnmpSettingsPanel owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent event) {
        this.owner.form.clear();
        this.owner.updateButtons();
    }
}
