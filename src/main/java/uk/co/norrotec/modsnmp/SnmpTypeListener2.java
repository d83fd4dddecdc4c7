package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

import snmp.agent.SnmpType;

final class SnmpTypeListener2
    implements ChangeListener
{
    private ConstantEditPanel owner;


    SnmpTypeListener2 (final ConstantEditPanel _owner)
    {
        owner = _owner;
    }


    public final void valueChanged (final ChangeEvent evt)
    {
        // Keeps the value field's SNMP type in step with the selected type.
        owner.valueField.setSnmpType ((SnmpType) owner.typeField.getValue ());
    }
}
