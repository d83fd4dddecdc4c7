package core;

import java.io.IOException;

import serial.ModbusLink;
import serial.SerialTimeoutException;

/**
 * Frames requests for one kind of link and reads responses from it.
 */
public abstract class PacketCodec
    {
    /** Milliseconds of silence that end an RTU frame. */
    int eomTimeout = 100;

    public final void setEomTimeout(int eomTimeout)
        {
        this.eomTimeout = eomTimeout;
        }

    /** Whether frames carry a transaction ID (Modbus TCP). */
    boolean hasTransactionId()
        {
        return false;
        }

    abstract byte[] encode(ModbusRequest request);

    /**
     * Reads the next whole response frame. Frames that fail their checks are traced and dropped.
     * @param deadline When to give up, in System.currentTimeMillis() terms
     * @return The response, or null if none came before the deadline
     */
    abstract PduResponse read(ModbusLink conn, ModbusRequest request, long deadline,
        TraceLogger trace) throws IOException, InterruptedException;

    /**
     * Reads what arrives before the deadline into buf from off.
     * @return The number of bytes read, or -1 at the deadline
     */
    static int readSome(ModbusLink conn, byte[] buf, int off, long deadline)
        throws IOException, InterruptedException
        {
        int timeout = (int) (deadline - System.currentTimeMillis());
        if (timeout <= 0)
            return -1;
        try
            {
            return conn.read(buf, off, buf.length - off, timeout, false);
            }
        catch (SerialTimeoutException e)
            {
            return -1;
            }
        }
    }
