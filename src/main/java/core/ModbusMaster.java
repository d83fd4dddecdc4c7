package core;

import java.io.IOException;

import uk.co.norrotec.util.Bytes;
import uk.co.norrotec.util.CodedException;

/**
 * Handles Modbus master functions. It converts the user request into PDU requests and sends
 * them through the transport. It receives the PDU response and decodes it into the
 * register model.
 */
public class ModbusMaster
    {
    private final DataField registerModel;
    private final Transport transport;
    /**
     * Zero means broadcast. The read methods reject it through checkBroadcast, but the write
     * methods send to it.
     */
    private final int unitId;
    /** The maximum PDU size in bytes. It is 253 bytes.*/
    private final int maxPduSize;
    /** Whether to apply the per-function count limits. Always true.*/
    private final boolean enforceLimits;
    /** Whether to check that the slave returns the data it's supposed to */
    private final boolean verifyResponses;
    /** Whether to allow byte counts that don't fit in a byte and take the response
     *  length as it comes. Always false.*/
    private final boolean lenientCounts;

    /**
     * Creates a ModbusMaster. The settings arguments are not used; the fixed
     * values noted on the fields apply.
     * @param registerModel How the numeric Modbus values are to be converted
     * to Java values. Compulsory.
     * @param transport The transport to use
     * @param unitId The unit ID or slave ID to use. Use 0 for broadcast.
     * @param maxPduSize Not used
     * @param enforceLimits Not used
     * @param verifyResponses Not used
     * @param lenientCounts Not used
     */
    private ModbusMaster(DataField registerModel, Transport transport, int unitId,
        int maxPduSize, boolean enforceLimits, boolean verifyResponses, boolean lenientCounts)
        {
        this.registerModel = registerModel;
        this.transport = transport;
        this.unitId = unitId;
        // These fixed values drive every limit check below. maxPduSize 253 sets the +2 and +6
        // header checks. With lenientCounts false, the over-255 byte count checks always apply.
        // With verifyResponses true, response lengths are checked exactly.
        this.maxPduSize = 253;
        this.enforceLimits = true;
        this.verifyResponses = true;
        this.lenientCounts = false;
        }

    
    /**
     * Creates a ModbusMaster with default settings.
     * @param registerModel How the numeric Modbus
     * values are to be converted
     * to Java values. Compulsory.
     * @param transport The transport to use
     * @param unitId The unit ID or slave ID to be used in all requests.
     * Use 0 for broadcast.
     */
    public ModbusMaster(DataField registerModel, Transport transport, int unitId)
        {
        this(registerModel, transport, unitId, 253, true, true, false);
        }
    

    /**
     * Checks that it is OK to broadcast a read request.
     * @throws CodedException Not OK
     */
    private void checkBroadcast() throws CodedException
        {
        // A broadcast gets no reply, so a read to unit 0 could never be answered. Only the read
        // methods call this.
        if (unitId == 0)
            throw new CodedException ("Can't broadcast a read request");
        }

    /**
     * Verifies that the response is as long as it should be for a response type
     * that leads with a byte count.
     * @param response The response to be checked
     * @param baseCount The number of leading bytes before the data (e.g. the byte count).
     * @param expectedCount The number of bytes expected after the base data
     * @return The number of bytes to be expected after the supplied base data
     * @throws ProtocolException If the length isn't right and the verifyResponses
     * flag is set.
     */
    private int consumeResponse(PduResponse response, int baseCount, int expectedCount)
        throws ProtocolException
        {
        if (lenientCounts)
            {
            response.limitSize (baseCount);
            return response.getDataLength() - baseCount;
            }

        // With verification on, the data must be exactly baseCount + expectedCount bytes long, or
        // ProtocolException is thrown. Otherwise any excess is trimmed. Either way expectedCount
        // is returned unchanged.
        if (verifyResponses)
            response.requireSize (baseCount + expectedCount);
        else
            response.limitSize (baseCount + expectedCount);
        return expectedCount;
        }

    /**
     * Reads holding registers.<br>
     * Count limit: 2 x 125 = 250 bytes.<br>
     * What this looks like in the message:<br>
<pre>
    byte    content
    1       unit ID
    1       03
    2       Starting address
    2       Quantity of Registers
</pre>
     * @param offset The start reference.
     * @param count Not used; one register is read.
     * @throws ProtocolException If the response is wrong
     * @throws CodedException If a size limit would be exceeded.<br>
     * Possible failure:<ul>
     * <li>M102 - Invalid read count - byte count won't fit in a byte
     * <li>M103 - Invalid read count - too big for PDU
     * <li>M104 - Invalid read count - would exceed 125 words
     * <li>M114 - Invalid read count - doesn't fit in 16 bits
     * </ul>
     */
    public final void readHoldingRegisters(int offset, int count)
        throws ProtocolException, CodedException, IOException
        {
        // Error checks

        checkBroadcast();

        // Calc & range check
        
        ValueEncoding ve = registerModel.getBits().holdingEncoding();
        
        // The count argument is not used. The byte count comes from the register model for a
        // single register at offset.
        int byteCount = registerModel.offsetAfter (offset, 1, ve);
        // The response carries its byte count in a single byte, so 255 is the most it can state.
        if (! lenientCounts && byteCount > 255)
            throw new CodedException ("M102","Invalid read count (1"
                + ") - response byte count (" + byteCount + ") would not fit in a byte");
        // Two extra bytes cover the function code and the byte count: 250 data bytes make a
        // 252-byte PDU, under 253.
        if (byteCount + 2 > maxPduSize)
            throw new CodedException ("M103","Invalid read count (1"
                + ") - response would exceed max PDU size (" + maxPduSize + " bytes)");
        // 125 registers of 2 bytes each gives 250 bytes.
        if (enforceLimits && byteCount > 125 * 2)
            throw new CodedException ("M104","Invalid read count (1"
                + ") - response would exceed count limit (125 * 2 bytes)");
        
        // This is the quantity sent in the request's 16-bit field, which is why it must not exceed
        // 0xFFFF.
        int hwCount = registerModel.sizeAfter (offset, 1, ve); 
        if (hwCount > 0xFFFF)
            throw new CodedException ("M114","Invalid read count (" + hwCount
                + ") - will not fit in 16 bits");
        
        // Build the request PDU

        int pdudata = registerModel.getHoldingAddress(offset);
        // The request body is 4 bytes: the start address word, then the quantity word.
        PduWriter pduwriter = new PduWriter();
        pduwriter.writeWord(pdudata);
        pduwriter.writeWord(hwCount);
        byte[] pdubody = pduwriter.toBytes();
        // Each request takes a new transaction ID from the transport.
        ModbusRequest pdurequest = new ModbusRequest
            (unitId, 3, transport.nextTransactionId(), pdubody);

        // Send it and get the response
        
        PduResponse pduresponse;
        pduresponse = transport.send (pdurequest);

        // Check the response is as long as the byte count says it should be.
        
        pduresponse.limitSize (byteCount + 1);
        // The response has already been trimmed to the byte count byte plus the expected bytes.
        // This first byte is the count the slave claims to have sent.
        int actualByteCount = pduresponse.byteAt (0);
        // With verification on, the response must be exactly 1 + the slave's own count in length.
        // The return value is that claimed count.
        int len = consumeResponse (pduresponse, 1, actualByteCount);
        // A valid-length response can still hold a different count from the one requested, for
        // example 4 bytes when 2 were expected.
        if (verifyResponses && (len != byteCount))
            {
            ErrorReporter.report ("M101",
                "Wrong byte count in response: " + len + " when expecting " + byteCount);
            }
        
        // Extract the data

        byte[] responseData = pduresponse.copyBytes (1, byteCount);
        // Exactly byteCount bytes after the count byte are decoded, for the one register read.
        registerModel.decode (responseData, offset, 1, ve, verifyResponses);
        }

    //************************************

    /**
     * Reads input registers.<br>
     * Count limit: 2 x 125 = 250 bytes.<br>
     * What this looks like in the message:
<pre>
    byte    value
    1       unit ID
    1       04
    2       Starting address
    2       Quantity of Registers
</pre>
     * @param offset The start reference.
     * @param count Not used; one register is read.
     * @throws ProtocolException If the response is wrong
     * @throws CodedException If a size limit would be exceeded.<br>
     * Possible failure:<ul>
     * <li>M102 - Invalid read count - byte count won't fit in a byte
     * <li>M103 - Invalid read count - too big for PDU
     * <li>M104 - Invalid read count - would exceed 125 words
     * <li>M114 - Invalid read count - doesn't fit in 16 bits
     * </ul>
     */
    public final void readInputRegisters(int offset, int count)
        throws ProtocolException, CodedException, IOException
        {
        // Error checks

        checkBroadcast();

        // Calc & range check
        
        ValueEncoding ve = registerModel.getBits().inputEncoding();
        
        // The steps and limits are the same as readHoldingRegisters, using the input encoding and
        // the data offset.
        int byteCount = registerModel.offsetAfter (offset, 1, ve);
        if (! lenientCounts && byteCount > 255)
            throw new CodedException ("M102","Invalid read count (1"
                + ") - response byte count (" + byteCount + ") would not fit in a byte");
        if (byteCount + 2 > maxPduSize)
            throw new CodedException ("M103","Invalid read count (1"
                + ") - response would exceed max PDU size (" + maxPduSize + " bytes)");
        if (enforceLimits && byteCount > 125 * 2)
            throw new CodedException ("M104","Invalid read count (1"
                + ") - response would exceed count limit (125 * 2 bytes)");
        
        int hwCount = registerModel.sizeAfter (offset, 1, ve); 
        if (hwCount > 0xFFFF)
            throw new CodedException ("M114","Invalid read count (" + hwCount
                + ") - will not fit in 16 bits");

        // Build the request PDU

        int pdudata = registerModel.getInputAddress(offset);
        // The body is the start address word, then the quantity word.
        PduWriter pduwriter = new PduWriter();
        pduwriter.writeWord(pdudata);
        pduwriter.writeWord(hwCount);
        byte[] pdubody = pduwriter.toBytes();
        ModbusRequest pdurequest = new ModbusRequest
            (unitId, 4, transport.nextTransactionId(), pdubody);

        // Send it and get the response
        
        PduResponse pduresponse;
        pduresponse = transport.send (pdurequest);
        
        // Check the response is as long as the byte count says it should be.
        
        pduresponse.limitSize (byteCount + 1);
        int actualByteCount = pduresponse.byteAt (0);
        int len = consumeResponse (pduresponse, 1, actualByteCount);
        if (verifyResponses && (len != byteCount))
            {
            ErrorReporter.report ("M101",
                "Wrong byte count in response: " + len + " when expecting " + byteCount);
            }

        // Extract the data

        byte[] responseData = pduresponse.copyBytes (1, byteCount);
        registerModel.decode (responseData, offset, 1, ve, verifyResponses);
        }

    //************************************

    /**
     * Writes multiple holding registers.<br>
     * Count limit: 2 x 123 = 246 bytes.<br>
     * What this looks like in the message:
<pre>
    byte    value
    1       unit ID
    1       10
    2       Starting address
    2       Quantity of Registers
    1       Byte count
    N       Register values
</pre>
     * @param offset The start reference.
     * @param count Not used; one register is written.
     * @throws ProtocolException If the response is wrong
     * @throws CodedException If a size limit would be exceeded.<br>
     * Possible failure:<ul>
     * <li>M105 - Invalid write count - Byte count won't fit in a byte
     * <li>M106 - Invalid write count - too big for PDU
     * <li>M107 - Invalid write count - would exceed 123 words
     * <li>M115 - Invalid write count - doesn't fit in 16 bits
     * </ul>
     */
    public final void writeMultipleRegisters(int offset, int count)
        throws ProtocolException, CodedException, IOException
        {
        // Calc & range check
        
        ValueEncoding ve = registerModel.getBits().holdingEncoding();
        // There is no broadcast check: a write may go to unit 0.
        int hwCount = registerModel.sizeAfter (offset, 1, ve);

        int pdudata = registerModel.getHoldingAddress(offset);
        // The values are encoded before the limit checks, so the limits apply to the real encoded
        // length.
        byte[] pdubody = registerModel.encode (offset, 1, ve, true);
        
        if (! lenientCounts && pdubody.length > 255)
            throw new CodedException ("M105","Invalid write count (1"
                + ") - byte count (" + pdubody.length + ") would not fit in a byte");
        // Six extra bytes cover the function code, address, quantity and byte count (1 + 2 + 2 +
        // 1). 246 data bytes make a 252-byte PDU.
        if (pdubody.length + 6 > maxPduSize)
            throw new CodedException ("M106","Invalid write count (1"
                + ") - request would exceed max PDU size (" + maxPduSize + " bytes)");
        // 123 registers of 2 bytes each gives 246 bytes.
        if (enforceLimits && pdubody.length > 123 * 2)
            throw new CodedException ("M107","Invalid write count (1"
                + ") - request would exceed count limit (123 * 2 bytes)");
        if (hwCount > 0xFFFF)
            throw new CodedException ("M115","Invalid write count (" + hwCount
                + ") - will not fit in 16 bits");

        // Build the request PDU
        
        PduWriter pduwriter = new PduWriter();
        pduwriter.writeWord(pdudata);
        pduwriter.writeWord(hwCount);
        pduwriter.writeByte(pdubody.length > 255 ? 0 : pdubody.length);
        pduwriter.writeBytes(pdubody);
        byte[] pdurequestdata = pduwriter.toBytes();
        ModbusRequest pdurequest = new ModbusRequest
            (unitId, 16, transport.nextTransactionId(),
                pdurequestdata);
            
        // Send it and get the response.

        PduResponse pduresponse;
        pduresponse = transport.send(pdurequest);
        
        // Check the response the address and count, in case it's wrong

        if (verifyResponses)
            {
            // The reply to this function is exactly 4 bytes: the start address and the quantity
            // echoed back.
            pduresponse.requireSize (4);
            int respadd = pduresponse.wordAt (0);
            // The echo is compared with the address word actually sent, not with the offset
            // argument.
            if (respadd != pdudata)
                ErrorReporter.report ("M109",
                    "Wrong address in response: " + respadd + " instead of " + pdudata);

            respadd = pduresponse.wordAt (2);
            if (respadd != hwCount)
                ErrorReporter.report ("M110",
                    "Wrong count in response: " + respadd + " instead of " + hwCount);
            }
        }

    //************************************

    /**
     * Reads coils.<br>
     * Count limit: 2000 bits.<br>
     * What this looks like in the message:
<pre>
    byte    value
    1       unit ID
    1       01
    2       Starting address
    2       Quantity of Coils
</pre>
     * @param offset The start reference.
     * @param count The number of bits. The limit is 2000.
     * @throws ProtocolException If the response is wrong
     * @throws CodedException If a size limit would be exceeded.<br>
     * Possible failure:<ul>
     * <li>M102 - Invalid read count - byte count won't fit in a byte
     * <li>M103 - Invalid read count - too big for PDU
     * <li>M108 - Invalid read count - would exceed 2000 bits
     * <li>M114 - Invalid read count - doesn't fit in 16 bits
     * </ul>
     */
    public final void readCoils(int offset, int count)
        throws ProtocolException, CodedException, IOException
        {
        // Error checks

        checkBroadcast();

        // Calc & range check
        
        int headerSize = registerModel.getCoilSize();
        // Rounds up to whole bytes: 10 coils need 2 bytes, 16 need 2, and 17 need 3.
        int byteCount = (count + 7) / 8;
        
        if (! lenientCounts && byteCount > 255)
            throw new CodedException ("M102","Invalid read count (" + count
                + ") - response byte count (" + byteCount + ") would not fit in a byte");
        
        if (byteCount + 2 > maxPduSize)
            throw new CodedException
                ("M103","Invalid read count (" + count + ") - response would exceed max PDU size ("
                    + maxPduSize + " bytes)");
        
        // The byte checks run first. Counts 2001 to 2008 (251 bytes) reach M108. From 2009 (252
        // bytes, a 254-byte PDU) M103 fires first, and above 2040 M102 fires first.
        if (enforceLimits && count > 2000)
            throw new CodedException ("M108","Count (" + count + ") exceeds count limit (2000)");
        
        if (count > 0xFFFF)
            throw new CodedException ("M114","Invalid read count (" + count
                + ") - will not fit in 16 bits");

        // Build the PDU
        
        ValueEncoding ve = registerModel.getBits().coilEncoding();
        // With a header size of 0 this is 1. Otherwise it is the header size times 8, so a header
        // size of 2 gives 16.
        int bytesPerField = headerSize == 0 ? 1 : headerSize << 3;
        int hwOffset = registerModel.getCoilAddress (new Reference (offset, 0));
        // Rounds up: a count of 20 with 16 per field gives 2 fields.
        int fieldCount = (count + bytesPerField - 1) / bytesPerField;

        PduWriter pw = new PduWriter();
        pw.writeWord (hwOffset);
        // The quantity field holds the bit count, not the field count.
        pw.writeWord (count);
        byte[] pduData = pw.toBytes ();
        
        ModbusRequest request =
            new ModbusRequest (unitId, 1, transport.nextTransactionId (), pduData);

        PduResponse response = transport.send (request);
        
        // With verification on, the response must be exactly 1 + byteCount bytes long. The return
        // value is not needed because byteCount is already known.
        consumeResponse (response, 1, byteCount);
        if (verifyResponses)
            {
            int rcount = response.byteAt (0);
            if (rcount != byteCount)
                {
                ErrorReporter.report ("M101",
                    "Wrong byte count in response: " + rcount + " when expecting " + byteCount);
                }
            }

        byte[] responseData = response.copyBytes (1, byteCount);
        // The bit reversal is applied before the byte swap. writeMultipleCoils applies the same
        // two steps in the same order before sending.
        if (registerModel.isCoilBitReversed())
            Bytes.reverseBits (responseData);
        if (registerModel.isCoilByteSwapped())
            Bytes.swapBytes (responseData);
        // This decodes fieldCount fields, not count bits.
        registerModel.decode (responseData, offset, fieldCount, ve, verifyResponses);
        }

    //************************************

    /**
     * Reads discrete inputs.<br>
     * Count limit: 2000 bits.<br>
     * What this looks like in the message:
<pre>
    byte    value
    1       unit ID
    1       02
    2       Starting address
    2       Quantity of Inputs
</pre>
     * @param offset The start reference.
     * @param count The number of bits. The limit is 2000.
     * @throws ProtocolException If the response is wrong
     * @throws CodedException If a size limit would be exceeded.<br>
     * Possible failure:<ul>
     * <li>M102 - Invalid read count - byte count won't fit in a byte
     * <li>M103 - Invalid read count - too big for PDU
     * <li>M108 - Invalid read count - would exceed 2000 bits
     * <li>M114 - Invalid read count - doesn't fit in 16 bits
     * </ul>
     */
    public final void readDiscreteInputs(int offset, int count)
        throws ProtocolException, CodedException, IOException
        {
        // Error checks

        checkBroadcast();

        // Calc & range check
        
        int fieldSize = registerModel.getDiscreteInputSize();
        // The byte count and limits are the same as readCoils. The field size, offset and flags
        // come from the data settings rather than the header settings.
        int byteCount = (count + 7) / 8;
        
        if (! lenientCounts && byteCount > 255)
            throw new CodedException ("M102","Invalid read count (" + count
                + ") - response byte count (" + byteCount + ") would not fit in a byte");
        
        if (byteCount + 2 > maxPduSize)
            throw new CodedException
                ("M103","Invalid read count (" + count + ") - response would exceed max PDU size ("
                    + maxPduSize + " bytes)");
        
        if (enforceLimits && count > 2000)
            throw new CodedException ("M108","Count (" + count + ") exceeds count limit (2000)");
        
        if (count > 0xFFFF)
            throw new CodedException ("M114","Invalid read count (" + count
                + ") - will not fit in 16 bits");

        
        // Build the PDU
        
        ValueEncoding ve = registerModel.getBits().discreteEncoding();
        // With a data size of 0 this is 1. Otherwise it is the data size times 8.
        int bytesPerField = fieldSize == 0 ? 1 : fieldSize << 3;
        int hwOffset = registerModel.getDiscreteInputAddress (new Reference (offset, 0));
        int fieldCount = (count + bytesPerField - 1) / bytesPerField;

        PduWriter pw = new PduWriter();
        pw.writeWord(hwOffset);
        pw.writeWord(count);
        byte[] pduData = pw.toBytes();
        
        ModbusRequest request =
            new ModbusRequest(unitId, 2, transport.nextTransactionId(), pduData);
        
        PduResponse response = transport.send(request);
        
        consumeResponse(response, 1, byteCount);
        if (verifyResponses)
            {
            int rcount = response.byteAt(0);
            if (rcount != byteCount)
                {
                ErrorReporter.report("M101",
                    "Wrong byte count in response: " + rcount + " when expecting " + byteCount);
                }
            }
        
        byte[] responseData = response.copyBytes(1, byteCount);
        // The flags come from the data settings. The order of the steps matches readCoils.
        if (registerModel.isDiscreteInputBitReversed())
            Bytes.reverseBits (responseData);
        if (registerModel.isDiscreteInputByteSwapped())
            Bytes.swapBytes (responseData);
        registerModel.decode (responseData, offset, fieldCount, ve, verifyResponses);
        }

    //************************************

    /**
     * Writes multiple coils.<br>
     * Count limit: 1968 bits.<br>
     * What this looks like in the message:
<pre>
    byte    value
    1       unit ID
    1       0F
    2       Starting address
    2       Quantity of Outputs
    1       Byte count
    N*1     Outputs value
</pre>
     * @param offset The start reference.
     * @param count The number of bits. The limit is 1968.
     * @throws ProtocolException If the response is wrong
     * @throws CodedException If a size limit would be exceeded.<br>
     * Possible failure:<ul>
     * <li>M105 - Invalid write count - Byte count won't fit in a byte 
     * <li>M106 - Invalid write count - too big for PDU 
     * <li>M108 - Invalid write count - would exceed 1968 bits 
     * <li>M115 - Invalid write count - doesn't fit in 16 bits 
     * </ul> 
     */
    public final void writeMultipleCoils(int offset, int count)
        throws ProtocolException, CodedException, IOException
        {
        // Calc & range check
        
        ValueEncoding ve = registerModel.getBits().coilEncoding();
        int headerSize = registerModel.getCoilSize();
        // Rounds the bit count up to whole bytes: 20 bits need 3 bytes.
        int byteCount = (count + 7) / 8;
        
        int bytesPerField = headerSize == 0 ? 1 : headerSize << 3;
        
        int bitOffset = registerModel.getCoilAddress (new Reference (offset, 0));
        int fieldCount = (count + bytesPerField - 1) / bytesPerField;
        int requiredBytes =
            headerSize == 0 ? (fieldCount + 7) / 8 : fieldCount * headerSize;
        byte[] pdudata = registerModel.encode (offset, fieldCount, ve, true);
        // These checks run only when the JVM has assertions enabled. With a header size of 0 and a
        // count of 20, byteCount is 3, fieldCount is 20, and requiredBytes is (20 + 7) / 8 = 3.
        assert pdudata.length == byteCount;
        assert pdudata.length == requiredBytes;
        
        if (! lenientCounts && byteCount > 255)
            throw new CodedException ("M105","Invalid write count (" + count
                + ") - byte count (" + pdudata.length + ") would not fit in a byte");
        
        // Six extra bytes cover the function code, address, quantity and byte count. 1968 bits are
        // 246 bytes, which make a 252-byte PDU.
        if (byteCount + 6 > maxPduSize)
            throw new CodedException ("M106","Invalid write count (" + count
                + ") - request would exceed max PDU size (" + maxPduSize + " bytes)");
        
        if (enforceLimits && count > 1968)
            throw new CodedException ("M108","Count (" + count + ") exceeds count limit (1968)");
        
        if (count > 0xFFFF)
            throw new CodedException ("M115","Invalid write count (" + count
                + ") - will not fit in 16 bits");

        // The bit and byte changes are applied after the limit checks, to the array that is sent.
        // The checks use only byteCount, which these steps do not change.
        if (registerModel.isCoilBitReversed())
            Bytes.reverseBits (pdudata);
        if (registerModel.isCoilByteSwapped())
            Bytes.swapBytes (pdudata);
        
        PduWriter pw = new PduWriter();
        pw.writeWord(bitOffset);
        pw.writeWord(count);
        pw.writeByte(byteCount > 255 ? 0 : byteCount);
        pw.writeBytes(pdudata);
        byte[] pduData = pw.toBytes();
        
        ModbusRequest request =
            new ModbusRequest(unitId, 15, transport.nextTransactionId(), pduData);
        
        PduResponse response = transport.send (request);
        
        if (verifyResponses)
            {
            // The reply must be exactly 4 bytes: the address and the quantity. With verification
            // off, the reply is not examined at all.
            consumeResponse (response, 4, 0);
            int respAddress = response.wordAt (0);
            if (respAddress != bitOffset)
                ErrorReporter.report ("M109",
                        "Wrong address in response: " + respAddress + " instead of " + bitOffset);
            int respCount = response.wordAt(2);
            if (respCount != count)
                ErrorReporter.report("M110",
                    "Wrong count in response: " + respCount + " instead of " + count);
            }
        }

    }
