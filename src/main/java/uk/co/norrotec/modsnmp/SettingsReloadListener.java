/*
 * Reloads the SNMP settings panel's values on every change event it receives, without reading the
 * event.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class SettingsReloadListener implements ChangeListener {
    private SnmpSettingsPanel owner;

    SettingsReloadListener(SnmpSettingsPanel owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent event) {
        this.owner.loadSettings();
    }
}
