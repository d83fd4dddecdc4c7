package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Reloads the fields whenever the stored log settings change.
 */
final class LogSettingsReloader implements ChangeListener
{
    private LogSettingsPanel owner;


    LogSettingsReloader (final LogSettingsPanel owner)
    {
        this.owner = owner;
    }


    @Override
    public final void stateChanged (final ChangeEvent event)
    {
        owner.loadSettings ();
    }
}
