/*
 * Turns any action event into a call to the owning settings panel's refresh method; the event's
 * details are not read.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener {
    private BaseSettingsPanel owner;

    RefreshActionListener(BaseSettingsPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        this.owner.refresh();
    }

}
