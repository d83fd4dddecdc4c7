package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reset: reloads the fields from the stored log settings.
 */
final class LogResetListener implements ActionListener
{
    private LogSettingsPanel owner;


    LogResetListener (final LogSettingsPanel owner)
    {
        this.owner = owner;
    }


    public final void actionPerformed (final ActionEvent event)
    {
        owner.loadSettings ();
    }
}
