package uk.co.norrotec.modsnmp;

import core.RegisterEncoder;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

/**
 * Maps an array of coils or discrete inputs to an array of SNMP variables. Each element takes
 * the mapping's size in bits, from consecutive addresses; the first address is the least
 * significant bit of the element's value.
 */
public class BitMappedVariables
    extends VariableAccessor
{
    private final ModbusObjectMapping mapping;
    private final int bitSize;
    /** One slot per mapped element; a slot stays null until a value is stored in it. */
    private final Variable [] values;

    public BitMappedVariables (final RegisterEncoder _encoder,
                               final ModbusObjectMapping _mapping)
    {
        super (_encoder);
        mapping = _mapping;
        values = new Variable [mapping.getNumber ()];
        bitSize = mapping.getModbusSize ();
    }


    /**
     * Converts an element index into the address of its first bit.
     */
    @Override
    public final int getAddress (final int index)
    {
        return mapping.getAddress () + (index * bitSize);
    }


    @Override
    public final Variable getVariable (final int index)
    {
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
        return (bitSize + 7) / 8;
    }


    @Override
    public final boolean isFloat ()
    {
        return false;
    }


    @Override
    public final void setValue (final int index, final double value)
    {
        throw new AssertionError ("address " + index);
    }


    @Override
    public final double getDoubleValue (final int index)
    {
        throw new AssertionError ("address " + index);
    }


    /**
     * Sets or clears the bit at an address: any value other than 0 sets it.
     */
    @Override
    public final void setLong (final int index, final long value)
    {
        final int bit = index - mapping.getAddress ();
        final int elem = bit / bitSize;
        final byte [] bytes = toBytes (values [elem]);
        final int pos = bytes.length - 1 - ((bit % bitSize) / 8);
        final int mask = 1 << ((bit % bitSize) % 8);
        if (value != 0)
        {
            bytes [pos] |= mask;
        }
        else
        {
            bytes [pos] &= ~mask;
        }
        values [elem] = toVariable (bytes);
    }


    /**
     * Returns the bit at an address as 0 or 1.
     */
    @Override
    public final long getLongValue (final int index)
    {
        final int bit = index - mapping.getAddress ();
        final byte [] bytes = toBytes (values [bit / bitSize]);
        return (bytes [bytes.length - 1 - ((bit % bitSize) / 8)] >> ((bit % bitSize) % 8)) & 1;
    }


    /**
     * The element's bits as a big-endian number of getSize bytes; all zero for no value.
     */
    private byte [] toBytes (final Variable var)
    {
        final byte [] bytes = new byte [getSize ()];
        if (var instanceof OctetString)
        {
            final byte [] value = ((OctetString) var).getValue ();
            final int n = Math.min (value.length, bytes.length);
            System.arraycopy (value, value.length - n, bytes, bytes.length - n, n);
        }
        else if (var != null)
        {
            long value = var.toLong ();
            for (int i = bytes.length - 1; i >= 0; --i)
            {
                bytes [i] = (byte) value;
                value >>= 8;
            }
        }
        return bytes;
    }


    private Variable toVariable (final byte [] bytes)
    {
        long value = 0;
        for (int i = 0; i < bytes.length; ++i)
        {
            value = (value << 8) | (bytes [i] & 0x0ff);
        }
        switch (mapping.getSnmpType ())
        {
            case OctetString:
            {
                return new OctetString (bytes);
            }
            case Opaque:
            {
                return new Opaque (bytes);
            }
            case Integer32:
            {
                return new Integer32 ((int) value);
            }
            case Counter32:
            {
                return new Counter32 (value);
            }
            case Unsigned32:
            {
                return new UnsignedInteger32 (value);
            }
            case TimeTicks:
            {
                return new TimeTicks (value);
            }
            case Counter64:
            {
                return new Counter64 (value);
            }
            default:
            {
                throw new AssertionError ("Float with Coil/Discrete");
            }
        }
    }
}
