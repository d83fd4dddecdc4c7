/*
 * Turns requests into Modbus RTU frames and reads responses back. It waits until the first bytes
 * arrive before the deadline, then keeps reading until the line stays silent for eomTimeout. Line
 * errors, short frames and CRC mismatches are traced, and the wait starts over. Null is returned
 * only once the deadline has passed.
 */
package core;

import java.io.IOException;

import serial.SerialException;
import serial.ModbusLink;
import serial.SerialTimeoutException;

/**
 * Modbus RTU framing: slave address, PDU, then CRC-16 low byte first. A frame ends when the line
 * has been silent for the end-of-message timeout.
 */
public final class RtuCodec extends PacketCodec
    {
    @Override
    byte[] encode(ModbusRequest request)
        {
        PduWriter w = new PduWriter();
        w.writeByte(request.getSlaveAddress());
        w.writeByte(request.getFunctionCode());
        w.writeBytes(request.getData());
        byte[] frame = w.toBytes();
        int crc = crc(frame, frame.length);
        // The CRC is sent low byte first, and writeByte keeps only the low 8 bits. For example,
        // 0xC5CD is sent as 0xCD then 0xC5.
        w.writeByte(crc);
        w.writeByte(crc >> 8);
        return w.toBytes();
        }

    @Override
    PduResponse read(ModbusLink conn, ModbusRequest request, long deadline,
        TraceLogger trace) throws IOException, InterruptedException
        {
        byte[] buf = new byte[512];
        while (true)
            {
            int len = readSome(conn, buf, 0, deadline);
            if (len < 0)
                return null;
            // Reading stops when a silent gap of eomTimeout ends the frame or when the 512-byte
            // buffer fills.
            while (len < buf.length)
                {
                try
                    {
                    len += conn.read(buf, len, buf.length - len, eomTimeout, false);
                    }
                catch (SerialTimeoutException e)
                    {
                    break;
                    }
                }
            try
                {
                // Errors are checked after the whole frame has arrived, so an error at any point
                // in it discards the frame.
                conn.checkErrors();
                }
            catch (SerialException e)
                {
                ModbusPdu.traceDiscardedBytes(trace, null, e.getMessage(), buf, 0, len);
                continue;
                }
            // A frame needs at least four bytes: the address, the function code and two CRC bytes.
            // The received CRC is rebuilt low byte first before it is compared.
            if (len < 4 || crc(buf, len - 2) != ((buf[len - 2] & 0xFF) | (buf[len - 1] & 0xFF) << 8))
                {
                ModbusPdu.traceDiscardedBytes(trace, null, "bad CRC", buf, 0, len);
                continue;
                }
            // The data is whatever lies between the first two bytes and the last two.
            byte[] data = new byte[len - 4];
            System.arraycopy(buf, 2, data, 0, data.length);
            return new PduResponse(buf[0] & 0xFF, buf[1] & 0xFF, -1, data);
            }
        }

    /** CRC-16/Modbus of the first len bytes. */
    static int crc(byte[] data, int len)
        {
        // The register starts at 0xFFFF. Each byte is XORed into the low bits, then shifted right
        // eight times, with the reflected polynomial 0xA001 applied whenever the bit shifted out
        // is 1.
        int crc = 0xFFFF;
        for (int i = 0; i < len; ++i)
            {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; ++bit)
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        return crc;
        }
    }
