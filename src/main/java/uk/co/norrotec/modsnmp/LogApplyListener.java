package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Apply: checks the fields and, if they hold, stores them in the log settings.
 */
final class LogApplyListener implements ActionListener
{
    private LogSettingsPanel owner;


    LogApplyListener (final LogSettingsPanel owner)
    {
        this.owner = owner;
    }


    public final void actionPerformed (final ActionEvent event)
    {
        if (owner.checkValues ())
        {
            owner.applySettings ();
        }
    }
}
