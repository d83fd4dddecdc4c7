package uk.co.norrotec.modsnmp;

import event.ValueEvent;
import event.ValueListener;

import snmp.agent.SnmpType;

final class SnmpTypeListener2
    implements ValueListener
{
    private ConstantEditPanel owner;


    SnmpTypeListener2 (final ConstantEditPanel _owner)
    {
        owner = _owner;
    }


    public final void valueChanged (final ValueEvent evt)
    {
        // Keeps the value field's SNMP type in step with the selected type.
        owner.valueField.setSnmpType ((SnmpType) owner.typeField.getValue ());
    }
}
