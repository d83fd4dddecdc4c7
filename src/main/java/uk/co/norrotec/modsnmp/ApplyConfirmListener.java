/*
 * Handles the settings panel's apply action. Once the panel's input checks pass, it compares the
 * stored engine ID with the one in the field. It then either saves at once or marks the panel busy
 * and asks for confirmation, offering the given apply and reset actions as the answers.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.Action;

final class ApplyConfirmListener implements ActionListener
{
    private Action applyAction;
    private Action resetAction;
    private SnmpSettingsPanel owner;

    ApplyConfirmListener(SnmpSettingsPanel owner, Action applyAction, Action resetAction)
    {
        this.owner = owner;
        this.applyAction = applyAction;
        this.resetAction = resetAction;
    }

    public void actionPerformed(ActionEvent event)
    {
        boolean valid = this.owner.isInputValid();

        if (valid)
        {
            byte[] oldEngineId = owner.config.getEngineId();
            byte[] newEngineId = owner.engineIdField.getData();
            boolean same = Arrays.equals(oldEngineId, newEngineId);

            // Arrays.equals counts two null arrays as equal; saving goes ahead directly when the
            // ID is unchanged or there are no authenticated users to lose.
            if (same || !this.owner.hasAuthUsers())
            {
                owner.saveSettings ();
            }

            else
            {
                // Changing the engine ID invalidates the secure users, so ask first.
                owner.busy = true;
                owner.form.confirm("You will have to re-enter all secure users", this.applyAction, this.resetAction);
                owner.updateButtons();
            }
        }
    }
}
