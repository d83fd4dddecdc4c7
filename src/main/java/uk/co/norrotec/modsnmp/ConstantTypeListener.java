/*
 * Change listener that retypes the constant editor's value field to the SNMP type now chosen in
 * its type selector, so the value is checked against that type.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

import snmp.agent.SnmpType;

final class ConstantTypeListener
    implements ChangeListener
{
    private ConstantEditPanel owner;


    ConstantTypeListener (final ConstantEditPanel _owner)
    {
        owner = _owner;
    }


    public final void stateChanged (final ChangeEvent evt)
    {
        owner.valueField.setSnmpType ((SnmpType) owner.typeField.getValue ());
    }
}
