/*
 * On an action, reloads the constant edit panel's values and only then recomputes its enabled
 * state, so the controls reflect the reloaded values.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetActionListener implements ActionListener {
    private ConstantEditPanel owner;

    ResetActionListener(ConstantEditPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        this.owner.loadValues();
        this.owner.updateEnabled();
    }


}
