package core;

import java.io.IOException;
import java.io.InterruptedIOException;

import serial.ModbusLink;
import uk.co.norrotec.util.Logger;

/**
 * Sends Modbus requests over a connection and waits for the matching responses, sending again
 * after each reply timeout up to the number of retries.
 */
public final class Transport
    {
    private static final String[] EXCEPTIONS = {"", "Illegal Function", "Illegal Data Address",
        "Illegal Data Value", "Slave Device Failure", "Acknowledge", "Slave Device Busy", "",
        "Memory Parity Error", "", "Gateway Path Unavailable",
        "Gateway Target Device Failed to Respond"};

    private final ModbusLink connection;
    private final PacketCodec codec;
    private final TraceLogger trace;
    /** Whether the slave also answers broadcasts; if not, a broadcast is not waited for. */
    private final boolean alwaysRespond;
    private final Logger log;
    private int retries = 2;
    private int replyTimeout = 1000;
    private int transactionId = 0;

    /**
     * @param trace Where frames are traced, or null
     */
    public Transport(ModbusLink connection, PacketCodec codec, TraceLogger trace,
        boolean alwaysRespond, Logger log)
        {
        this.connection = connection;
        this.codec = codec;
        this.trace = trace;
        this.alwaysRespond = alwaysRespond;
        this.log = log;
        }

    public void setRetries(int retries)
        {
        this.retries = retries;
        }

    /**
     * @param replyTimeout Milliseconds to wait for each response
     */
    public void setReplyTimeout(int replyTimeout)
        {
        this.replyTimeout = replyTimeout;
        }

    public ModbusLink getConnection()
        {
        return connection;
        }

    /** IDs run from 1 to 65535 and then wrap to 0. */
    public synchronized int nextTransactionId()
        {
        transactionId = (transactionId + 1) & 0xFFFF;
        return transactionId;
        }

    /**
     * Sends the request and returns the slave's response. A broadcast to a slave that doesn't
     * always respond returns the response it would have given.
     * @throws ProtocolException M111 if no response came after the retries, M112 for an exception
     * response
     * @throws IOException If the connection fails
     */
    public synchronized PduResponse send(ModbusRequest request)
        throws ProtocolException, IOException
        {
        request.validate(codec.hasTransactionId());
        byte[] frame = codec.encode(request);
        try
            {
            for (int attempt = 0; attempt <= retries; ++attempt)
                {
                if (attempt > 0)
                    log.debug("Modbus retry " + attempt + " of " + retries);
                // Late bytes from an earlier request are dropped
                connection.readAvailable();
                connection.write(frame, 0, frame.length);
                request.logSent(trace);
                if (!request.isUnicast() && !alwaysRespond)
                    return request.toResponse();

                long deadline = System.currentTimeMillis() + replyTimeout;
                PduResponse response;
                while ((response = codec.read(connection, request, deadline, trace)) != null)
                    {
                    if (response.getSlaveAddress() == request.getSlaveAddress()
                        && (response.getFunctionCode() & 0x7F) == request.getFunctionCode())
                        break;
                    ModbusPdu.traceDiscardedMessage(trace, null, "slave "
                        + response.getSlaveAddress() + " func " + response.getFunctionCode());
                    }
                if (response == null)
                    {
                    ModbusPdu.traceNote(trace, null, "No response in " + replyTimeout + " ms");
                    continue;
                    }
                response.logReceived(trace);
                response.validate(codec.hasTransactionId());
                if ((response.getFunctionCode() & 0x80) != 0)
                    {
                    int code = response.byteAt(0);
                    ErrorReporter.report("M112", "Exception " + code
                        + (code < EXCEPTIONS.length ? " (" + EXCEPTIONS[code] + ")" : "")
                        + " in response to " + request.describeFunction());
                    }
                return response;
                }
            }
        catch (InterruptedException e)
            {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("Interrupted");
            }
        ErrorReporter.report("M111", "No response from slave " + request.getSlaveAddress()
            + " after " + (retries + 1) + " tries");
        return null;
        }
    }
