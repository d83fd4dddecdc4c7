package uk.co.norrotec.modsnmp;

import event.ValueEvent;
import event.ValueListener;

final class EnableStateListener
    implements ValueListener
{
    private SnmpServerManager owner;


    EnableStateListener (final SnmpServerManager _owner)
    {
        owner = _owner;
    }


    public final void valueChanged (final ValueEvent evt)
    {
        // The event is ignored and the current serverEnabled value is read instead. Nothing
        // happens until the agent exists.
        if (owner.agent != null)
        {
            owner.agent.setEnabled ((Boolean) owner.serverEnabled.getValue ());
        }
    }
}
