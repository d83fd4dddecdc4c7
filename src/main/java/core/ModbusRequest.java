package core;

/**
 * A request for the slave to do something.
 */
public final class ModbusRequest extends ModbusPdu
    {
    /**
     * Set only in the constructor: false for slave 0, which is broadcast.
     */
    private boolean unicast;

    /**
     * Creates a slave request
     * @param slaveAddress The slave address. 0 means broadcast.
     * @param functionCode The function code
     * @param transactionId A value to identify the transaction. Negative values
     * are reported as 0.
     * @param data The PDU data
     */
    public ModbusRequest(int slaveAddress, int functionCode, int transactionId, byte[] data)
        {
        super (slaveAddress, functionCode, transactionId, data);
        unicast = slaveAddress != 0;
        }

    /**
     * Builds the response the slave is expected to return:
     * - For write single coil/register, diagnostics and mask write, the request data.
     * - For write multiple coils/registers, the start address and count.
     * - Otherwise, an empty array.
     */
    public final PduResponse toResponse()
        {
        PduWriter w = new PduWriter();
        
        // Any other code, including one with the exception bit set, gives empty response data.
        switch (functionCode)
            {
            case 5:     // write single coil
            case 6:     // write single register
            case 8:     // diagnostics
            case 22:    // mask write register
                // Echo the request data
                w.writeBytes (getData ());
                break;
            
            case 15:    // write multiple coils
            case 16:    // write multiple registers
                // Start address followed by count
                w.writeWord (wordAt (0));
                w.writeWord (wordAt (2));
                break;
            }
        byte[] ResponseData = w.toBytes ();
        
        PduResponse resp =
            new PduResponse (slaveAddress, functionCode, transactionId, ResponseData);
        return resp;
        }

    public final boolean isUnicast ()
        {
        return unicast;
        }

    /**
     * Reports an error if the data isn't this size
     * @param wantedLength The size it should be
     * @throws ProtocolException if the size isn't right
     */
    private void requireSize (int wantedLength)
        throws ProtocolException
        {
        // Both lengths are reported with 1 added for the function code byte, so 4 data bytes show
        // as 5.
        if (getDataLength () != wantedLength)
            ErrorReporter.report ("R001","Request PDU size incorrect: " + (getDataLength () + 1)
                + " instead of " + (wantedLength + 1));
        }

    /**
     * Reports an error if the data isn't at least this size
     * @param wantedLength The size it should be
     * @throws ProtocolException if the size isn't right
     */
    private void requireMinSize (int wantedLength)
        throws ProtocolException
        {
        if (getDataLength () < wantedLength)
            {
            ErrorReporter.report ("R002","Request PDU too short: " + (getDataLength () + 1)
                + " when it should be at least " + (wantedLength + 1));
            }
        }

    /**
     * Checks that the request PDU has the right size for its function code.
     *
     * @param forTCP If true, the data length of write multiple and read/write
     * multiple requests is not checked against their byte count.
     * @throws ProtocolException if the PDU isn't valid for the function.
     */
    @Override
    public final void validate (boolean forTCP)
        throws ProtocolException
        {
        switch (functionCode)
            {
            case 1:     // read coils
            case 2:     // read discrete inputs
            case 3:     // read holding registers
            case 4:     // read input registers
                // The request data is the address and quantity, 2 bytes each.
                requireSize (4);
                break;
            
            case 5:     // write single coil
                requireSize (4);
                break;
            
            case 6:     // write single register
                requireSize (4);
                break;
            
            case 7:     // read exception status
            case 11:    // get comm event counter
            case 17:    // report slave ID
                requireSize (0);
                break;
            
            case 22:    // mask write register
                requireSize (6);
                break;
            
            case 8:     // diagnostics
                requireMinSize (2);
                break;
            
            /* Address (2 bytes), quantity (2 bytes), byte count (1 byte), then the data
             */
            case 15:    // write multiple coils
            case 16:    // write multiple registers
                requireMinSize (5);
                // Five header bytes plus the stated byte count: a byte count of 4 requires exactly
                // 9 data bytes. With forTCP set, only the minimum is checked.
                if (! forTCP)
                    requireSize (5 + byteAt (4));
                break;
                 
            case 23:    // read/write multiple registers
                requireMinSize (9);
                // Nine header bytes: read address, read count, write address, write count and byte
                // count.
                if (! forTCP)
                    requireSize (9 + byteAt (8));
                break;
            
            case 43:    // MEI
                requireMinSize (1);
                // The MEI type, code and object ID make exactly 3 bytes, which are the bytes the
                // trace reads.
                if (byteAt (0) == 14)   // read device identification
                    requireSize (3);
                break;

            // Unknown function codes pass without any size check.
            default:
                break;
            }
        }
    
    /**
     * Adds extra info describing the body, after the function code
     */
    @Override
    final void traceBody(TraceLogger debug)
        {
        if (debug == null || !debug.isEnabled ())
            return;

        StringBuilder sb = new StringBuilder();
        sb.append("Request: ");
        sb.append(describeFunction());
        
        // A wordAt or byteAt past the end of data throws. The catch below still logs whatever had
        // been appended before that.
        try
            {
            switch (functionCode)
                {
                case 1:
                case 2:
                case 3:
                case 4:
                    sb.append(": address ");
                    sb.append(wordAt(0));
                    sb.append(", count ");
                    sb.append(wordAt(2));
                    break;
                
                case 5:
                    sb.append(": address ");
                    sb.append(wordAt(0));
                    sb.append(", value ");
                    sb.append(Integer.toHexString(wordAt(2)));
                    break;
                
                case 6:
                    sb.append(": address ");
                    sb.append(wordAt(0));
                    sb.append(", data bytes ");
                    // The data byte count leaves out the 2-byte address.
                    sb.append(data.length - 2);
                    break;
                
                case 8:
                    sb.append(": data ");
                    // This reads bytes 2 and 3, so a diagnostics request passes validate with 2
                    // bytes but gets here only if it has 4.
                    sb.append(wordAt(2));
                    break;
                
                case 15:
                case 16:
                    sb.append(": address ");
                    sb.append(wordAt(0));
                    sb.append(", count ");
                    sb.append(wordAt(2));
                    sb.append(", byte count ");
                    sb.append(byteAt(4));
                    sb.append(", data bytes ");
                    sb.append(data.length - 5);
                    break;
                
                case 22:
                    sb.append(": address ");
                    sb.append(wordAt(0));
                    sb.append(", data bytes ");
                    sb.append(data.length - 2);
                    break;
                
                case 23:
                    sb.append(": read address ");
                    sb.append(wordAt(0));
                    sb.append(", read count ");
                    sb.append(wordAt(2));
                    sb.append(": write address ");
                    sb.append(wordAt(4));
                    sb.append(", write count ");
                    sb.append(wordAt(6));
                    sb.append(", byte count ");
                    sb.append(byteAt(8));
                    sb.append(", data bytes ");
                    sb.append(data.length - 9);
                    break;
                
                case 43:
                    if (byteAt(0) == 14)
                        {
                        sb.append(": code ");
                        sb.append(byteAt(1));
                        sb.append(" objectid ");
                        sb.append(String.format("%02x", byteAt(2)));
                        }
                    break;

                default:
                    break;
                }
            }
        catch (Exception ex)
            {
            // Data too short for the function: log as much as was built
            }
        traceNote(debug, null, sb.toString());
        }
    }
