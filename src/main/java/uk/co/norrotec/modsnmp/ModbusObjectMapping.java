/*
 * Holds one mapping from an SNMP OID, plus a block of number consecutive indexes starting at
 * first, onto Modbus data: the agent, slave id, register type, bit size, start address and the
 * SNMP type to present. Equality, hashing and ordering use only the OID, first and number, which
 * are fixed at construction; the other settings can change and are written to XML by writeContent.
 * createVariable builds and keeps a VariableAccessor suited to the register type. Setters that
 * change the SNMP type, register type, size or address drop it, so the next call builds a fresh
 * one.
 */
package uk.co.norrotec.modsnmp;

import org.snmp4j.smi.OID;

import core.RegisterEncoder;

import snmp.agent.SnmpType;

import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;

/**
 * Representation of a mapping between a SNMP object identifier (OID) and a
 * range of Modbus addresses.
 *
 */
public final class ModbusObjectMapping
    implements XmlBodyWriter,
               Comparable
{
    //CHECKSTYLE:OFF - public member visibility
    String description;
    /**
     * These fields are package-visible, and assigning them directly bypasses the setters, so the
     * cached accessor is not cleared.
     */
    SnmpType snmpType;
    ModbusAgent modbusInterface;
    int slaveId;
    RegisterType modbusType;
    int modbusSize;
    int address;
    boolean writable;

    private final OID oid;
    private final int first;
    private final int number;
    /**
     * Built lazily by createVariable and cleared whenever a setter changes a value the accessor
     * depends on.
     */
    private VariableAccessor cache;
    //CHECKSTYLE:ON - public member visibility


    public ModbusObjectMapping (final OID _oid,
                                final int _first,
                                final int _number)
    {
        oid = _oid;
        first = _first;
        number = _number;

        // Defaults are Integer32, slave 1, 16-bit holding registers at address 0, writable;
        // modbusInterface stays null until it is set.
        description = "";
        snmpType = SnmpType.Integer32;
        modbusInterface = null;
        slaveId = 1;
        modbusType = RegisterType.Holding;
        modbusSize = 16;
        address = 0;
        writable = true;

        cache = null;
    }


    public final OID getOid ()
    {
        return oid;
    }


    /**
     * Tell whether two mappings intersect.
     *
     * @param other --
     *            the mapping with which this is to be checked
     * @return true if the mappings overlap
     */
    public final boolean overlaps (final ModbusObjectMapping other)
    {
        // Two mappings overlap only when they share an OID and their half-open index ranges
        // [first, first+number) intersect. Example: first 0 with number 4 and first 3 with number
        // 2 overlap at index 3, while first 0 with number 4 and first 4 with number 2 do not.
        boolean result = false;
        if (other.oid.equals (oid)
                && (((other.first >= first) && (other.first < (first + number)))
                    || ((first >= other.first)
                        && (first < (other.first + other.number)))))
        {
            result = true;
        }
        return result;
    }


    public final String getDescription ()
    {
        return description;
    }


    public final void setDescription (final String _description)
    {
        description = _description;
    }


    public final int getFirst ()
    {
        return first;
    }


    public final int getNumber ()
    {
        return number;
    }


    public final SnmpType getSnmpType ()
    {
        return snmpType;
    }


    public final void setSnmpType (final SnmpType _snmpType)
    {
        snmpType = _snmpType;
        cache = null;
    }


    public final ModbusAgent getModbusInterface ()
    {
        return modbusInterface;
    }


    public final void setModbusInterface (final ModbusAgent _modbusInterface)
    {
        modbusInterface = _modbusInterface;
    }


    public final int getSlaveId ()
    {
        return slaveId;
    }


    public final void setSlaveId (final int _slaveId)
    {
        slaveId = _slaveId;
    }


    public final RegisterType getModbusType ()
    {
        return modbusType;
    }


    public final void setModbusType (final RegisterType _modbusType)
    {
        modbusType = _modbusType;
        cache = null;
    }


    public final int getModbusSize ()
    {
        return modbusSize;
    }


    public final void setModbusSize (final int _modbusSize)
    {
        // Holding and input registers accept only 16, 32 or 64 bits, while coils and discrete
        // inputs accept any size. The check uses the current modbusType, so set the type before
        // the size.
        if (((modbusType != RegisterType.Holding)
                && (modbusType != RegisterType.Input))
                || (_modbusSize == 16)
                || (_modbusSize == 32)
                || (_modbusSize == 64))
        {
            modbusSize = _modbusSize;
            cache = null;
        }
        else
        {
            throw new IllegalArgumentException (
                "Invalid modbusSize: " + _modbusSize);
        }
    }


    public final int getAddress ()
    {
        return address;
    }


    public final void setAddress (final int _address)
    {
        address = _address;
        cache = null;
    }


    public final boolean isWritable ()
    {
        return writable;
    }


    public final void setWritable (final boolean _writable)
    {
        writable = _writable;
    }


    /**
     * Create an instance of a {@link VariableAccessor} based on the current
     * mapping. We create an instance on the first entry to SNMP, and cache it
     * for subsequent requests.
     *
     * @param encoder --
     *            encoder to be used
     *
     * @return a configured variable accessor
     */
    public final VariableAccessor createVariable (final RegisterEncoder encoder)
    {
        // Register types get a ModbusRegisterArray and bit types get a BitMappedVariables; once
        // built, the same instance is returned until a setter clears it.
        if (cache == null)
        {
            switch (modbusType)
            {
                case Input:
                case Holding:
                {
                    cache = new ModbusRegisterArray (encoder, this);
                    break;
                }
                case Coil:
                case Discrete:
                {
                    cache = new BitMappedVariables (encoder, this);
                    break;
                }
                default:
                {
                    break;
                }
            }
        }

        // The encoder is reset on every call, so the cached accessor always uses the one passed
        // last.
        cache.setEncoder (encoder);
        return cache;
    }


    @Override
    public final boolean equals (final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (obj.getClass () != getClass ())
        {
            return false;
        }

        boolean result = false;

        final ModbusObjectMapping inst = (ModbusObjectMapping) obj;
        // Equality requires the same OID and an identical range; the description and Modbus
        // settings are ignored, in line with hashCode and compareTo.
        if (inst.oid.equals (oid) && (inst.first == first)
                && (inst.number == number))
        {
            result = true;
        }

        return result;
    }


    @Override
    public final int hashCode ()
    {
        int result = 87;
        result = result + oid.hashCode ();
        result = (result * 29) + first;
        result = (result * 29) + number;
        return result;
    }


    @Override
    public final String toString ()
    {
        return oid.toString () + " " + first;
    }


    public final void writeContent (final XmlWriter writer)
    {
        writer.writeTextElement ("oid", oid.toString ());
        writer.writeLongElement ("first", first);
        writer.writeLongElement ("number", number);
        writer.writeTextElement ("description", description);
        writer.writeTextElement ("snmpType", snmpType.toString ());
        writer.writeTextElement ("modbusInterface", modbusInterface.getName ());
        writer.writeLongElement ("slaveId", slaveId);
        writer.writeTextElement ("modbusType", modbusType.toString ());
        writer.writeLongElement ("modbusSize", modbusSize);
        writer.writeLongElement ("address", address);
        writer.writeBooleanElement ("writable", writable);
    }


    public final int compareTo (final Object arg0)
    {
        final ModbusObjectMapping other = (ModbusObjectMapping) arg0;
        int result = 0;
        // Orders by OID, then by first, then by number, so mappings under one OID sort by starting
        // index; this ordering is consistent with equals.
        if ((result = oid.compareTo (other.oid)) != 0)
        {
            return result;
        }
        if (first < other.first)
        {
            return -1;
        }
        if (first > other.first)
        {
            return 1;
        }
        if (number < other.number)
        {
            return -1;
        }
        if (number > other.number)
        {
            return 1;
        }
        return result;
    }
}
