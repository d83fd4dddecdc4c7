/*
 * Holds one SNMP value per element of a mapping backed by holding or input registers, each element
 * spanning as many registers as the mapping's bit size needs. setLong, setValue, getLongValue and
 * getDoubleValue take a register address and convert it to an element index, while getVariable and
 * setVariable work directly by element index. Values are stored as the SNMP variable type the
 * mapping names: floats as UTF-8 decimal text, and OctetString or Opaque as big-endian bytes.
 */
package uk.co.norrotec.modsnmp;

import core.RegisterEncoder;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

import snmp.agent.SnmpType;
import snmp.agent.Utf8Codec;

/**
 * Maps an array of Modbus registers to an array of SNMP variables.
 */
public class ModbusRegisterArray
    extends VariableAccessor
{
    private final ModbusObjectMapping mapping;
    /**
     * Captured at construction, so a later size change on the mapping does not affect this array.
     */
    private final int bitSize;
    private final Variable [] values;

    public ModbusRegisterArray (final RegisterEncoder _encoder,
                                final ModbusObjectMapping _mapping)
    {
        super (_encoder);
        mapping = _mapping;
        values = new Variable [mapping.getNumber ()];
        bitSize = mapping.getModbusSize ();
    }


    @Override
    public final int getAddress (final int index)
    {
        assert (bitSize % 8) == 0;
        // The encoder turns the element's byte count into a register count, and the element index
        // times that count is added to the mapping's start address. Example: with start 20 and 4
        // registers per element, index 2 gives 28.
        final int elementSize = ((RegisterEncoder) getBits ()).registerCount (bitSize / 8);
        return mapping.getAddress () + (index * elementSize);
    }


    /**
     * Inverse of getAddress: takes a register address and returns the element index. With address 100
     * and 2 registers per element, 106 maps to 3. Addresses inside an element round down to that
     * element.
     */
    private int elementIndex (final int index)
    {
        assert (index >= mapping.getAddress ()) : index;
        final int firstElement = index - mapping.getAddress ();
        assert (bitSize % 8) == 0;
        return firstElement / ((RegisterEncoder) getBits ()).registerCount (bitSize / 8);
    }


    @Override
    public final Variable getVariable (final int index)
    {
        // Takes an element index directly; an element that was never filled is still null.
        return values [index];
    }


    @Override
    public final void setVariable (final int index, final Variable var)
    {
        values [index] = var;
    }


    @Override
    public final int getSize ()
    {
        assert (bitSize % 8) == 0;
        // Element size in bytes, for example 4 for a 32-bit mapping.
        return bitSize / 8;
    }


    @Override
    public final boolean isFloat ()
    {
        if (mapping.getSnmpType () == SnmpType.Float)      //NOPMD
        {
            return true;
        }
        return false;
    }


    @Override
    public final void setValue (final int index, final double value)
    {
        assert mapping.getSnmpType () == SnmpType.Float;
        assert (bitSize == 32) || (bitSize == 64);

        final int elem = elementIndex (index);
        // Floats are stored as decimal text, using float precision for 32-bit elements so that the
        // text matches what 32 bits can hold.
        final String s =
            (bitSize == 32) ? Float.toString ((float) value) :
                              Double.toString (value);
        values [elem] = Utf8Codec.encodeUtf8 (s);
    }


    @Override
    public final void
        setLong (final int index, final long _value)
    {
        final int elem = elementIndex (index);
        long value = _value;
        final SnmpType snmpType = mapping.getSnmpType ();
        switch (snmpType)
        {
            case Float:
            {
                throw new AssertionError ("address " + index);
            }
            case Integer32:
            {
                // The int cast keeps only the low 32 bits, so 0xFFFFFFFF is stored as -1.
                values [elem] = new Integer32 ((int) value);
                break;
            }
            case Counter32:
            {
                values [elem] = new Counter32 (value);
                break;
            }
            case Unsigned32:
            {
                values [elem] = new UnsignedInteger32 (value);
                break;
            }
            case TimeTicks:
            {
                values [elem] = new TimeTicks (value);
                break;
            }
            case Counter64:
            {
                values [elem] = new Counter64 (value);
                break;
            }
            case OctetString:
            {
                // The value is written big-endian into exactly the element's byte count, with the
                // low byte last, and bits that do not fit are dropped. Example: 16 bits and 0x1234
                // give the bytes 12 34.
                final byte [] bytes = new byte [(bitSize + 7) / 8];
                for (int i = bytes.length - 1; i >= 0; --i)
                {
                    bytes [i] = (byte) value;
                    value >>= 8;
                }
                values [elem] = new OctetString (bytes);
                break;
            }
            case Opaque:
            {
                // Same byte layout as OctetString, wrapped as Opaque.
                final byte [] bytes = new byte [(bitSize + 7) / 8];
                for (int i = bytes.length - 1; i >= 0; --i)
                {
                    bytes [i] = (byte) value;
                    value >>= 8;
                }
                values [elem] = new Opaque (bytes);
                break;
            }
            default:
            {
                throw new AssertionError ("Unreachable");
            }
        }
    }


    @Override
    public final double getDoubleValue (final int index)
    {
        assert mapping.getSnmpType () == SnmpType.Float;
        assert (bitSize == 32) || (bitSize == 64);

        final int elem = elementIndex (index);
        final Variable var = values [elem];
        assert var != null;
        assert var.getSyntax () == SMIConstants.SYNTAX_OCTET_STRING;
        // The stored text is formatted through the SNMP type, then parsed back at the precision
        // that matches the element size.
        final String s = mapping.getSnmpType ().format (var);
        if (bitSize == 32)      //NOPMD
        {
            return Float.parseFloat (s);
        }
        return Double.parseDouble (s);
    }


    @Override
    public final long getLongValue (final int index)
    {
        final int elem = elementIndex (index);
        final Variable var = values [elem];
        assert var != null;

        switch (mapping.getSnmpType ())
        {
            case Float:
            {
                throw new AssertionError ("address " + index);
            }
            case OctetString:
            case Opaque:
            {
                // Bytes are read back big-endian with no sign extension, so the 16-bit bytes FF FF
                // give 65535, not -1.
                final OctetString os = (OctetString) var;
                final byte [] bytes = os.getValue ();
                long value = 0;
                for (int i = 0; i < bytes.length; ++i)
                {
                    value <<= 8;
                    value |= (bytes [i] & 0x0ff);
                }
                return value;
            }
            default:
            {
                break;
            }
        }

        // Numeric SNMP types convert directly through toLong.
        return var.toLong ();
    }
}
