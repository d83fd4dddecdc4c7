package core;

/**
 * A response from the slave. Its size can be limited below the data length; the size checks use
 * the limited size.
 */
public final class PduResponse extends ModbusPdu
    {
    private int size;

    public PduResponse(int slaveAddress, int functionCode, int transactionId, byte[] data)
        {
        super (slaveAddress, functionCode, transactionId, data);
        size = data.length;
        }

    /**
     * Trims the response to at most n data bytes.
     */
    public void limitSize(int n)
        {
        if (n < size)
            size = n;
        }

    /**
     * @throws ProtocolException If the response doesn't hold exactly n data bytes
     */
    public void requireSize(int n) throws ProtocolException
        {
        if (size != n)
            ErrorReporter.report ("M113", "Response PDU size incorrect: " + (size + 1)
                + " instead of " + (n + 1));
        }

    /**
     * Checks that an exception response holds its code, a read response its byte count and a write
     * response its address and count.
     */
    @Override
    public void validate(boolean skipBodyCheck) throws ProtocolException
        {
        if ((functionCode & 0x80) != 0)
            requireSize (1);
        else if (functionCode >= 1 && functionCode <= 4 && size < 1)
            requireSize (1);
        else if ((functionCode == 15 || functionCode == 16) && size < 4)
            requireSize (4);
        }

    @Override
    void traceBody(TraceLogger debug)
        {
        String note = "Response: " + describeFunction ();
        if ((functionCode & 0x80) != 0 && data.length > 0)
            note += ": exception " + byteAt (0);
        traceNote (debug, null, note);
        }
    }
