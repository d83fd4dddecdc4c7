/*
 * Has the main window update its connection state display on every connection state change; the
 * event itself is not read.
 */
package uk.co.norrotec.modsnmp;

import app.comms.ConnectionState;
import app.comms.ConnectionStateListener;

final class RunStateListener
    implements ConnectionStateListener
{
    private MainFrame owner;


    RunStateListener (final MainFrame _owner)
    {
        owner = _owner;
    }


    public final void onEvent (final ConnectionState evt)
    {
        owner.updateConnectionState ();
    }
}
