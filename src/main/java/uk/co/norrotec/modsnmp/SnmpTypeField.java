/*
 * Enum selector for the SNMP syntax type of a mapping, offering eight types. The value array and
 * the label array are kept in the same order, with each label taken from that type's getName.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.KeyEvent;

import gui.EnumField;
import snmp.agent.SnmpType;

public final class SnmpTypeField extends EnumField
{
    public SnmpTypeField ()
    {
        super("Type", new SnmpType[] { SnmpType.Integer32, SnmpType.Unsigned32,
            SnmpType.Counter32, SnmpType.TimeTicks, SnmpType.Counter64,
            SnmpType.OctetString, SnmpType.Float, SnmpType.Opaque }, new String[] {
            SnmpType.Integer32.getName(), SnmpType.Unsigned32.getName(),
            SnmpType.Counter32.getName(), SnmpType.TimeTicks.getName(),
            SnmpType.Counter64.getName(), SnmpType.OctetString.getName(),
            SnmpType.Float.getName(), SnmpType.Opaque.getName() });

        setToolTip("SNMP syntax type");
        setMnemonic(KeyEvent.VK_T);
    }
}
