/*
 * Reacts to any connection state change by having the log settings panel recompute which controls
 * are enabled; the new state itself is not read.
 */
package uk.co.norrotec.modsnmp;

import app.comms.ConnectionState;
import app.comms.ConnectionStateListener;

final class LogStateListener implements ConnectionStateListener
{
    private LogSettingsPanel owner;

    LogStateListener(LogSettingsPanel owner)
    {
        this.owner = owner;
    }

    public void onEvent(ConnectionState state)
    {
        owner.updateEnabledState ();
    }
}
