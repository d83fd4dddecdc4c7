/*
 * Frames Modbus TCP: encode writes the MBAP header, unit ID, function code and data, and read
 * collects link bytes in a buffer until a whole response carrying the request's transaction ID
 * arrives, skipping others.
 */
package core;

import java.io.IOException;

import serial.ModbusLink;

/**
 * Modbus TCP framing: the MBAP header (transaction ID, protocol 0, length, unit ID) before the PDU.
 */
public final class TcpCodec extends PacketCodec
    {
    @Override
    boolean hasTransactionId()
        {
        return true;
        }

    @Override
    byte[] encode(ModbusRequest request)
        {
        PduWriter w = new PduWriter();
        w.writeWord(request.getTransactionId());
        w.writeWord(0);
        // The length counts the unit ID and function code as well as the data, so 4 data bytes
        // give 6.
        w.writeWord(request.getDataLength() + 2);
        w.writeByte(request.getSlaveAddress());
        w.writeByte(request.getFunctionCode());
        w.writeBytes(request.getData());
        return w.toBytes();
        }

    @Override
    PduResponse read(ModbusLink conn, ModbusRequest request, long deadline,
        TraceLogger trace) throws IOException, InterruptedException
        {
        byte[] buf = new byte[1024];
        int len = 0;
        while (true)
            {
            if (len >= 7)
                {
                int length = word(buf, 4);
                // A nonzero protocol or a length outside 2..254 is not a valid header, so every
                // buffered byte is traced and dropped.
                if (word(buf, 2) != 0 || length < 2 || length > 254)
                    {
                    ModbusPdu.traceDiscardedBytes(trace, null, "bad MBAP header", buf, 0, len);
                    len = 0;
                    continue;
                    }
                // The length excludes the first 6 header bytes, so length 6 needs 12 buffered
                // bytes; data starts at offset 8.
                if (len >= 6 + length)
                    {
                    int transactionId = word(buf, 0);
                    byte[] data = new byte[length - 2];
                    System.arraycopy(buf, 8, data, 0, data.length);
                    PduResponse response = new PduResponse(buf[6] & 0xFF, buf[7] & 0xFF,
                        transactionId, data);
                    len -= 6 + length;
                    // Leftover bytes move to the buffer's start for the next pass.
                    System.arraycopy(buf, 6 + length, buf, 0, len);
                    if (transactionId == request.getTransactionId())
                        return response;
                    ModbusPdu.traceDiscardedMessage(trace, null,
                        "transaction ID " + transactionId);
                    continue;
                    }
                }
            int n = readSome(conn, buf, len, deadline);
            if (n < 0)
                return null;
            len += n;
            }
        }

    private static int word(byte[] buf, int off)
        {
        return (buf[off] & 0xFF) << 8 | (buf[off + 1] & 0xFF);
        }
    }
