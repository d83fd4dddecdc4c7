/*
 * Serves SNMP object identifiers from Modbus devices. Each OID is looked up in the EntryTable from
 * the MIB settings, which gives the owning ModbusObjectMapping and an element index within it. get
 * connects that mapping's ModbusAgent, builds the mapping's VariableAccessor, issues the matching
 * Modbus read and returns the value the accessor then holds; commit stores a value in the accessor
 * and issues a Modbus write. validate checks a proposed SET against the mapping's type, size and
 * writability without touching the device. Device, protocol and I/O failures are logged with their
 * error code and turned into SNMP error statuses.
 */
package uk.co.norrotec.modsnmp;

import java.io.IOException;

import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

import core.ModbusMaster;
import core.ProtocolException;
import core.Transport;

import serial.SerialException;

import snmp.agent.MibModel;
import snmp.agent.SnmpErrorException;
import snmp.agent.SnmpType;
import snmp.agent.Utf8Codec;

import uk.co.norrotec.util.CodedException;
import uk.co.norrotec.util.ExceptionUtil;
import uk.co.norrotec.util.Logger;

/**
 * Implements the agent's MibModel contract; the EntryTable is read from the settings once, at
 * construction, and kept for the life of the object.
 */
class ModbusMibAccess
    implements MibModel
{
    private final Logger errorLog;
    private final EntryTable modbusMap;

    ModbusMibAccess (final AppSettings _settings, final Logger _errorLog)
    {
        errorLog = _errorLog;
        modbusMap = _settings.getMibSettings ();
    }


    @Override
    public String getName ()
    {
        return "Modbus";
    }


    @Override
    public boolean handles (final OID oid)
    {
        // An OID is handled only when it falls inside a mapping and its remaining index lies
        // within that mapping's range.
        final MappingPosition pos = modbusMap.findEntry (oid);
        if (pos != null)
        {
            if (pos.isInRange ())
            {
                return true;
            }
        }
        return false;
    }


    @Override
    public OID getNext (final OID oid)
    {
        // Walk order is left entirely to the EntryTable.
        return modbusMap.getNextOid (oid);
    }


    @Override
    public Variable get (final OID oid)
        throws SnmpErrorException
    {
        // Lookup failures give SNMP exception values rather than errors: noSuchObject when no
        // mapping covers the OID, and noSuchInstance when a mapping covers it but the index is out
        // of range.
        final MappingPosition pos = modbusMap.findEntry (oid);
        if (pos == null)
        {
            return Null.noSuchObject;
        }
        if (!pos.isInRange ())
        {
            return Null.noSuchInstance;
        }

        final ModbusObjectMapping entry = pos.getOwner ();
        final ModbusAgent bus = entry.getModbusInterface ();
        // The agent must connect before its session is taken; a failed connect is reported as a
        // general error and is not logged.
        final boolean connected = bus.connect ();
        if (!connected)
        {
            throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_GENERAL_ERROR);
        }

        final Transport transport = bus.getSession ();

        try
        {
            // The accessor comes from the mapping and is handed the agent's current value encoder
            // on every call, so a changed value format takes effect on the next request.
            final VariableAccessor var =
                entry.createVariable (bus.getValueFormat ().getEncoder ());
            final ModbusMaster master =
                new ModbusMaster (var, transport, entry.getSlaveId ());
            // pos.getRemaining is the element index inside the mapping, and getAddress turns it
            // into the starting Modbus address of that element. The mapping's Modbus size is
            // passed as the count argument of each read.
            final int address = var.getAddress (pos.getRemaining ());
            switch (entry.getModbusType ())
            {
                case Coil:
                {
                    master.readCoils (address, entry.getModbusSize ());
                    break;
                }
                case Discrete:
                {
                    master.readDiscreteInputs (address, entry.getModbusSize ());
                    break;
                }
                case Holding:
                {
                    master.readHoldingRegisters (address,
                                                  entry.getModbusSize ());
                    break;
                }
                case Input:
                {
                    master.readInputRegisters (address,
                                                entry.getModbusSize ());
                    break;
                }
                default:
                {
                    throw new AssertionError ("Unreachable");
                }
            }

            // After the read, the value for the requested element is taken from the accessor by
            // element index.
            final Variable result = var.getVariable (pos.getRemaining ());
            assert result != null;
            return result;
        }
        catch (final CodedException ce)
        {
            // Each failure type is logged with its code and reported as a general error.
            errorLog.error (ce.getCode (), ExceptionUtil.getMessage (ce));
            throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_GENERAL_ERROR);
        }
        catch (final IOException ioe)
        {
            // An IOException carries a code only when it is a SerialException; otherwise null is
            // logged as the code.
            final String code = (ioe instanceof SerialException) ?
                ((SerialException) ioe).getCode () : null;
            errorLog.error (code, ExceptionUtil.getMessage (ioe));
            throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_GENERAL_ERROR);
        }
        catch (final ProtocolException pe)
        {
            errorLog.error (pe.getCode (), ExceptionUtil.getMessage (pe));
            throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_GENERAL_ERROR);
        }
    }


    @Override
    public void commit (final OID oid, final Variable var)
        throws SnmpErrorException
    {
        // Unlike get, a missing mapping here means not writable and an out-of-range index means no
        // creation, the same statuses validate uses.
        final MappingPosition pos = modbusMap.findEntry (oid);
        if (pos == null)
        {
            throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_NOT_WRITEABLE);
        }
        if (!pos.isInRange ())
        {
            throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_NO_CREATION);
        }

        final ModbusObjectMapping entry = pos.getOwner ();
        final ModbusAgent bus = entry.getModbusInterface ();
        final boolean connected = bus.connect ();
        if (!connected)
        {
            throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_GENERAL_ERROR);
        }

        final Transport transport = bus.getSession ();

        try
        {
            final VariableAccessor mapper =
                entry.createVariable (bus.getValueFormat ().getEncoder ());
            // The value is stored in the accessor at the element index before the write, and the
            // write request is built on that same accessor.
            mapper.setVariable (pos.getRemaining (), var);
            final int address = mapper.getAddress (pos.getRemaining ());
            final ModbusMaster master =
                new ModbusMaster (mapper, transport, entry.getSlaveId ());
            // Only Coil and Holding are written here; validate rejects Input and Discrete with
            // notWritable, and any other type reaches the assertion.
            switch (entry.getModbusType ())
            {
                case Coil:
                {
                    master.writeMultipleCoils (address, entry.getModbusSize ());
                    break;
                }
                case Holding:
                {
                    master.writeMultipleRegisters (address,
                                                    entry.getModbusSize ());
                    break;
                }
                default:
                {
                    throw new AssertionError ("Unreachable");
                }
            }
        }
        catch (final CodedException ce)
        {
            // Failures during a commit are reported as undoFailed rather than genError.
            errorLog.error (ce.getCode (), ExceptionUtil.getMessage (ce));
            throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_UNDO_FAILED);
        }
        catch (final IOException ioe)
        {
            final String code = (ioe instanceof SerialException) ?
                ((SerialException) ioe).getCode () : null;
            errorLog.error (code, ExceptionUtil.getMessage (ioe));
            throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_UNDO_FAILED);
        }
        catch (final ProtocolException pe)
        {
            errorLog.error (pe.getCode (), ExceptionUtil.getMessage (pe));
            throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_UNDO_FAILED);
        }
    }


    @Override
    public void validate (final OID oid, final Variable var)
        throws SnmpErrorException
    {
        // Checks run in a fixed order and the first failure decides the status: mapping found,
        // syntax, encoded length, Float text, numeric range, index range, writable flag, then
        // register type. So a badly typed value for a read-only mapping reports wrongType, not
        // notWritable.
        final MappingPosition pos = modbusMap.findEntry (oid);
        if (pos == null)
        {
            throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_NOT_WRITEABLE);
        }
        // Only integer, counter, gauge, time tick, octet string and opaque syntaxes get past this
        // switch; any other syntax, such as an IP address or OID value, is wrongType.
        switch (var.getSyntax ())
        {
            case SMIConstants.SYNTAX_COUNTER32:
            case SMIConstants.SYNTAX_COUNTER64:
            case SMIConstants.SYNTAX_GAUGE32:
            case SMIConstants.SYNTAX_INTEGER:
            case SMIConstants.SYNTAX_TIMETICKS:
            case SMIConstants.SYNTAX_OCTET_STRING:
            case SMIConstants.SYNTAX_OPAQUE:
            {
                break;
            }
            default:
            {
                throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_WRONG_TYPE);
            }
        }

        final int modbusSize = pos.getOwner ().getModbusSize ();
        switch (var.getSyntax ())
        {
            // String values must hold exactly the number of bytes the Modbus size needs, rounded
            // up: size 16 needs 2 bytes and size 1 needs 1. Float mappings are exempt because they
            // carry text.
            case SMIConstants.SYNTAX_OCTET_STRING:
            {
                if (pos.getOwner ().getSnmpType () != SnmpType.Float)
                {
                    final OctetString os = (OctetString) var;
                    if (os.length () != ((modbusSize + 7) / 8))
                    {
                        throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_WRONG_LENGTH);
                    }
                }
                break;
            }
            // Opaque values get the same length rule but no Float exemption.
            case SMIConstants.SYNTAX_OPAQUE:
            {
                final OctetString os = (OctetString) var;
                if (os.length () != ((modbusSize + 7) / 8))
                {
                    throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_WRONG_LENGTH);
                }
                break;
            }
            // A Counter64 value is accepted only for a 64-bit mapping.
            case SMIConstants.SYNTAX_COUNTER64:
            {
                if (modbusSize != 64)
                {
                    throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_WRONG_LENGTH);
                }
                break;
            }
            default:
            {
                break;
            }
        }

        // Float mappings take the number as UTF-8 text in an octet string. It must parse as a
        // float when the size is 32 and as a double otherwise: for example "3.5" passes and "abc"
        // is wrongValue.
        if (pos.getOwner ().getSnmpType () == SnmpType.Float)
        {
            if (var.getSyntax () != SMIConstants.SYNTAX_OCTET_STRING)
            {
                throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_WRONG_VALUE);
            }
            final OctetString os = (OctetString) var;
            final String str = Utf8Codec.decodeUtf8 (os);
            try
            {
                if (pos.getOwner ().getModbusSize () == 32)
                {
                    Float.parseFloat (str);
                }
                else
                {
                    Double.parseDouble (str);
                }
            }
            catch (final NumberFormatException fe)
            {
                throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_WRONG_VALUE);
            }
        }

        switch (var.getSyntax ())
        {
            case SMIConstants.SYNTAX_OCTET_STRING:
            case SMIConstants.SYNTAX_OPAQUE:
            {
                //- string lengths were checked above
                break;
            }
            default:
            {
                boolean valueFits = true;
                try
                {
                    // Numeric values must fit the Modbus width, read as either signed or unsigned:
                    // size 1 takes 0 or 1, size 16 takes -32768 to 65535, and size 32 takes
                    // Integer.MIN_VALUE to 0xFFFFFFFF. For example, 70000 on a 16-bit mapping is
                    // wrongValue; any other size skips this check.
                    final long value = var.toLong ();
                    switch (pos.getOwner ().getModbusSize ())
                    {
                        case 1:
                        {
                            if ((value != 0) && (value != 1))
                            {
                                valueFits = false; //NOPMD
                            }
                            break;
                        }
                        case 16:
                        {
                            if ((value < -32768) || (value > 65535))
                            {
                                valueFits = false;
                            }
                            break;
                        }
                        case 32:
                        {
                            if ((value < Integer.MIN_VALUE)
                                    || (value > 0xFFFFFFFFL))
                            {
                                valueFits = false;
                            }
                            break;
                        }
                        case 64:
                        default:
                        {
                            //- for 64-bit we assume it fits without truncation
                            break;
                        }
                    }
                }
                catch (final UnsupportedOperationException uoe)
                {
                    // A variable whose toLong is unsupported is treated as not fitting.
                    valueFits = false;
                }
                if (!valueFits)
                {
                    throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_WRONG_VALUE);
                }
                break;
            }
        }

        if (!pos.isInRange ())
        {
            throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_NO_CREATION);
        }

        if (!pos.getOwner ().isWritable ())
        {
            throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_NOT_WRITEABLE);
        }

        // Input registers and discrete inputs are read-only in Modbus, so they are refused
        // whatever the writable flag says.
        switch (pos.getOwner ().getModbusType ())
        {
            case Input:
            case Discrete:
            {
                throw new SnmpErrorException (SnmpConstants.SNMP_ERROR_NOT_WRITEABLE);
            }
            default:
            {
                break;
            }
        }
    }
}
