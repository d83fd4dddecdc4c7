package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;
import uk.co.norrotec.util.ValueHolder;

/**
 * Keeps modbusTracing in step with the observed value, which must hold a Boolean.
 */
final class BooleanSyncListener implements ChangeListener
{
    private ValueHolder value;
    private SnmpServerManager owner;

    BooleanSyncListener(SnmpServerManager owner, ValueHolder value)
    {
        this.owner = owner;
        this.value = value;
    }

    public void stateChanged(ChangeEvent event)
    {
        this.owner.modbusTracing.setValue((Boolean) this.value.getValue());
    }
}
