package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class SnmpTracingListener
    implements ChangeListener
{
    private SnmpServerManager owner;


    SnmpTracingListener (final SnmpServerManager _owner)
    {
        owner = _owner;
    }


    public final void stateChanged (final ChangeEvent evt)
    {
        // The event is ignored and the current snmpTracing value is read instead. Nothing
        // happens until the agent exists.
        if (owner.agent != null)
        {
            owner.agent.setDebug ((Boolean) owner.snmpTracing.getValue ());
        }
    }
}
