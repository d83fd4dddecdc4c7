package uk.co.norrotec.modsnmp;

import java.awt.event.KeyEvent;

import gui.EnumField;
import snmp.SnmpType;

/**
 * SNMP types offered for a mapping. The display-name array follows the same order as the value
 * array, so index i in both names the same type.
 */
public final class SnmpTypeField extends EnumField
{
    public SnmpTypeField ()
    {
        // When a type is added or removed, both arrays must change together and keep the same
        // order.
        super("Type", new SnmpType[] { SnmpType.Integer32, SnmpType.Unsigned32,
            SnmpType.Counter32, SnmpType.TimeTicks, SnmpType.Counter64,
            SnmpType.OctetString, SnmpType.Float, SnmpType.Opaque }, new String[] {
            SnmpType.Integer32.getDisplayName(), SnmpType.Unsigned32.getDisplayName(),
            SnmpType.Counter32.getDisplayName(), SnmpType.TimeTicks.getDisplayName(),
            SnmpType.Counter64.getDisplayName(), SnmpType.OctetString.getDisplayName(),
            SnmpType.Float.getDisplayName(), SnmpType.Opaque.getDisplayName() });

        setToolTip("SNMP syntax type");
        setMnemonic(KeyEvent.VK_T);
    }
}
