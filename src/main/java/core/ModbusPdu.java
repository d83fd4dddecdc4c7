package core;

import uk.co.norrotec.util.Bytes;

/**
 * Base class for ModbusRequest and PduResponse. Contains 
 * the properties and methods common to them both. These are:
 * - slave address
 * - transaction ID
 * - function code, which says what the request is about
 * - a PDU data block
 * Plus a method that converts a function number to a name
 */
public abstract class ModbusPdu
    {
    /**
     * Zero means broadcast. ModbusRequest marks a request with slave 0 as not unicast, and
     * ModbusMaster refuses to send a read to unit 0.
     */
    protected final int slaveAddress;
    protected final int functionCode;
    protected final byte[] data;
    /**
     * A negative value means the PDU has no transaction ID. getTransactionId reports it as 0, and
     * traceFrame leaves it out.
     */
    protected final int transactionId;

    /**
     * The data array is kept as passed, not copied. getData hands back the same array, so a caller
     * that changes it changes this PDU.
     */
    protected ModbusPdu(int slaveAddress, int functionCode, int transactionId, byte[] data)
        {
        this.slaveAddress = slaveAddress;
        this.functionCode = functionCode;
        this.transactionId = transactionId;
        this.data = data;
        }
    
    public final int getSlaveAddress()
        {
        return slaveAddress;
        }

    public final int getTransactionId()
        {
        // Callers never see a negative ID, so "no ID" and ID 0 look the same from outside. Only
        // traceFrame reads the raw field.
        if (transactionId < 0)
            return 0;
        return transactionId;
        }
    
    public final int getFunctionCode()
        {
        return functionCode;
        }

    public final int getDataLength()
        {
        return data.length;
        }
    
    public abstract void validate(boolean skipBodyCheck)
        throws ProtocolException;

    public final byte[] getData()
        {
        return data;
        }

    /**
     * The mask stops sign extension, so byte 0xF0 gives 240 rather than -16.
     */
    public final int byteAt(int offset)
        {
        return data[offset] & 0xFF;
        }

    /**
     * Big-endian: bytes 0x12 0x34 give 0x1234 (4660). Both offset and offset + 1 must lie inside
     * data, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public final int wordAt(int offset)
        {
        return (data[offset] & 0xFF) << 8
            | (data[offset + 1] & 0xFF);
        }

    /**
     * Throws if offset + length runs past data. A length of 0 gives an empty array.
     */
    public final byte[] copyBytes(int offset, int length)
        {
        byte[] block = new byte[length];
        System.arraycopy(data, offset, block, 0, length);
        return block;
        }

    /**
     * Describes the function
     */
    public final String describeFunction()
        {
        String desc;
        // Masking the top bit names an exception response by its request function, so 0x83 reads
        // "Read Holding Registers". An unknown code prints the unmasked value: 0x80 | 50 prints
        // "Function code 178".
        switch (functionCode & 0x7F)
            {

            // Public Function Code Definition

            case 1:
                desc = "Read Coils";
                break;
            case 2:
                desc = "Read Discrete Inputs";
                break;
            case 3:
                desc = "Read Holding Registers";
                break;
            case 4:
                desc = "Read Input Registers";
                break;
            case 5:
                desc = "Write Single Coil";
                break;
            case 6:
                desc = "Write Single Register";
                break;
            case 7:
                desc = "Read Exception Status";
                break;
            case 8:
                desc = "Diagnostics";
                break;
            case 11:
                desc = "Get Comm Event Counter";
                break;
            case 12:
                desc = "Get Comm Event Log";
                break;
            case 15:
                desc = "Write Multiple Coils";
                break;
            case 16:
                desc = "Write Multiple Registers";
                break;
            case 17:
                desc = "Report Slave ID";
                break;
            case 20:
                desc = "Read File Record";
                break;
            case 21:
                desc = "Write File Record";
                break;
            case 22:
                desc = "Mask Write Register";
                break;
            case 23:
                desc = "Read/Write Multiple Registers";
                break;
            case 24:
                desc = "Read FIFO Queue";
                break;
            case 43:
                desc = "MEI";
                break;

            // Not a known function code

            default:
                desc = "Function code " + functionCode;
                break;
            }

        // Method Breakdown for Sub-Function Codes

        if (functionCode == 8 && data.length >= 2)
            {
            // The sub-function is added only for code 8 exactly, not for the exception code 0x88.
            // It needs at least the two bytes that wordAt(0) reads.
            int sub = wordAt(0);
            switch (sub)
                {
                case 0:
                    desc += " - Return Query Data";
                    break;
                case 1:
                    desc += " - Restart Comm Option";
                    break;
                case 2:
                    desc += " - Return Diagnostic Register";
                    break;
                case 3:
                    desc += " - Change ASCII Input Delimiter";
                    break;
                case 4:
                    desc += " - Force Listen Only Mode";
                    break;
                case 10:
                    desc += " - Clear Counters";
                    break;
                case 11:
                    desc += " - Return Bus Message Count";
                    break;
                case 12:
                    desc += " - Return Bus Comm Error Count";
                    break;
                case 13:
                    desc += " - Return Bus Exception Count";
                    break;
                case 14:
                    desc += " - Return Slave Message Count";
                    break;
                case 15:
                    desc += " - Return Slave No Response Count";
                    break;
                case 16:
                    desc += " - Return Slave NAK Count";
                    break;
                case 17:
                    desc += " - Return Slave Busy Count";
                    break;
                case 18:
                    desc += " - Return Bus Character Overrun Count";
                    break;
                case 19:
                    desc += " - Return Overrun Error Count";
                    break;
                case 20:
                    desc += " - Clear Overrun Counter";
                    break;
                case 21:
                    desc += " - Get/Clear Modbus Plus Statistics";
                    break;
                default:
                    desc += " - subfunction " + sub;
                }
            }
        else if (functionCode == 43 && data.length > 0)
            {
            // The MEI type is the first data byte. It is only read for code 43 with data present.
            int meiType = byteAt(0);
            switch (meiType)
                {
                case 13:
                    desc += " - CANopen General Reference";
                    break;
                case 14:
                    desc += " - Read Device Identification";
                    break;
                default:
                    desc += " - type " + meiType;
                    break;
                }
            }
        
        return (desc);
        }
    
    void logSent(TraceLogger debug)
        {
        traceFrame(debug, ">");
        }

    void logReceived(TraceLogger debug)
        {
        traceFrame(debug, "<");
        }
    
    abstract void traceBody(TraceLogger debug);
    
    protected final void traceFrame(TraceLogger debug, String direction)
        {
        // Returning here means no string is built and traceBody is not called when tracing is off.
        if (debug == null || !debug.isEnabled ())
            return;
        
        StringBuilder sb = new StringBuilder();
        sb.append(direction);
        if (transactionId >= 0)
            {
            sb.append(" transid ");
            sb.append(transactionId);
            }
        sb.append(" slave ");
        sb.append(slaveAddress);
        sb.append(" pdulen ");
        // The PDU length counts the function code byte as well as the data, so 4 data bytes are
        // logged as pdulen 5.
        sb.append(data.length + 1);
        sb.append(" func ");
        sb.append(functionCode);
        sb.append(": ");
        // At most 10 data bytes are shown in hex. A longer PDU is cut off and marked with " ...".
        if (data.length <= 10)
            sb.append(Bytes.toHex(data, 0, data.length));
        else
            {
            sb.append(Bytes.toHex(data, 0, 10));
            sb.append(" ...");
            }

        debug.log(null, sb.toString());
        // The subclass's decoded line always follows the raw frame line.
        traceBody(debug);
        }

    /**
     * Writes a note to the debug output
     * @param debug Where to log to. May be null, in which case nothing is logged.
     * @param timestamp Passed to the logger along with the line. May be null.
     * @param msg The message to be written. It will be indented.
     */
    static void traceNote(TraceLogger debug, String timestamp, String msg)
        {
        if (debug == null || !debug.isEnabled ())
            return;
        // Notes are indented six spaces to set them apart from the frame lines.
        debug.log(timestamp, "      " + msg);
        }
    
    /**
     * Log discarded bytes
     * @param debug The logger
     * @param time As usual
     * @param reason A word explaining why the bytes were discarded
     * @param source The buffer containing the bytes
     * @param offset Not used; the bytes are shown from the start of the buffer
     * @param length How many bytes to use
     */
    static void traceDiscardedBytes(TraceLogger debug, String time, String reason, byte[] source, int offset, int length)
        {
        if (debug == null || !debug.isEnabled ())
            return;
        // The hex line is logged without a timestamp. The time goes on the note that follows it.
        debug.log(null, "< " + Bytes.toHex(source, 0, length));
        traceNote(debug, time, "Discarded " + length + " bytes: " + reason);
        }

    /**
     * Log the fact that a message has been discarded.
     * @param debug The logger
     * @param time As usual
     * @param reason A word explaining why the message was discarded
     */
    static void traceDiscardedMessage(TraceLogger debug, String time, String reason)
        {
        traceNote(debug, time, "Discarded message: " + reason);
        }
    }
