/*
 * Turns requests into Modbus ASCII text frames and reads responses back by scanning bytes for a
 * colon, collecting hex characters up to a CR, and requiring an LF after it. Each complete line
 * goes to decodeFrame, which converts the hex and checks the LRC. A frame that fails is traced and
 * dropped, and scanning goes on. Once the deadline passes with no good frame, read returns null.
 */
package core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import serial.ModbusLink;
import uk.co.norrotec.util.Bytes;
import uk.co.norrotec.util.CodedException;

/**
 * Modbus ASCII framing: ':' then the slave address, PDU and LRC in hex, then CR LF.
 */
public final class AsciiCodec extends PacketCodec
    {
    @Override
    byte[] encode(ModbusRequest request)
        {
        PduWriter w = new PduWriter();
        w.writeByte(request.getSlaveAddress());
        w.writeByte(request.getFunctionCode());
        w.writeBytes(request.getData());
        byte[] body = w.toBytes();
        // The LRC covers the address, function code and data written so far. The writer keeps
        // those bytes, so the next toBytes call returns them with the LRC added. For example,
        // bytes 0x01 and 0x03 sum to 4, which gives an LRC of 0xFC.
        w.writeByte(lrc(body, body.length));
        body = w.toBytes();
        String frame = ":" + Bytes.toHex(body, 0, body.length).toUpperCase() + "\r\n";
        return frame.getBytes(StandardCharsets.US_ASCII);
        }

    @Override
    PduResponse read(ModbusLink conn, ModbusRequest request, long deadline,
        TraceLogger trace) throws IOException, InterruptedException
        {
        // hex lives outside the read loop, so a frame split across several readSome calls is still
        // assembled. Characters past its 1024-byte capacity are not stored.
        byte[] chunk = new byte[1024];
        byte[] hex = new byte[1024];
        int hexLen = 0;
        ParseState state = ParseState.start;
        while (true)
            {
            int n = readSome(conn, chunk, 0, deadline);
            if (n < 0)
                return null;
            for (int i = 0; i < n; ++i)
                {
                byte c = chunk[i];
                switch (StateMap.stateOrdinals[state.ordinal()])
                    {
                    case 1:     // start: wait for the colon
                        if (c == ':')
                            {
                            state = ParseState.inBody;
                            // Any earlier partial text is thrown away when a new frame starts.
                            hexLen = 0;
                            }
                        break;
                    // A second colon before the CR restarts collection from that colon.
                    case 2:     // inBody: hex digits up to the CR
                        if (c == '\r')
                            state = ParseState.crRead;
                        else if (c == ':')
                            hexLen = 0;
                        else if (hexLen < hex.length)
                            hex[hexLen++] = c;
                        break;
                    case 3:     // crRead: the LF ends the frame
                        if (c == '\n')
                            state = ParseState.done;
                        else
                            {
                            // A CR that is not followed by an LF ends the frame as bad. The
                            // collected text is traced and the parser goes back to waiting for a
                            // colon.
                            ModbusPdu.traceDiscardedBytes(trace, null, "no LF after CR", hex, 0,
                                hexLen);
                            state = ParseState.start;
                            }
                        break;
                    default:
                        break;
                    }
                if (state == ParseState.done)
                    {
                    // The state is reset before decoding. If the frame is rejected, the rest of
                    // the current chunk is still scanned for the next colon.
                    state = ParseState.start;
                    PduResponse response = decodeFrame(hex, hexLen, trace);
                    if (response != null)
                        return response;
                    }
                }
            }
        }

    /**
     * @return The response in the hex text, or null (traced) if the text or its LRC is wrong
     */
    private static PduResponse decodeFrame(byte[] hex, int hexLen, TraceLogger trace)
        {
        byte[] frame;
        try
            {
            // Text that is not valid hex is caught as a CodedException.
            frame = Bytes.fromHex(new String(hex, 0, hexLen, StandardCharsets.US_ASCII));
            }
        catch (CodedException e)
            {
            ModbusPdu.traceDiscardedBytes(trace, null, "bad hex", hex, 0, hexLen);
            return null;
            }
        // A frame needs at least an address, a function code and the LRC byte. The LRC is computed
        // over every byte except the last and compared with that last byte read as unsigned.
        if (frame.length < 3 || lrc(frame, frame.length - 1) != (frame[frame.length - 1] & 0xFF))
            {
            ModbusPdu.traceDiscardedBytes(trace, null, "bad LRC", frame, 0, frame.length);
            return null;
            }
        // The data leaves out the address, function code and LRC, so a 6-byte frame carries 3 data
        // bytes. The transaction ID is -1 because ASCII frames have none.
        byte[] data = new byte[frame.length - 3];
        System.arraycopy(frame, 2, data, 0, data.length);
        return new PduResponse(frame[0] & 0xFF, frame[1] & 0xFF, -1, data);
        }

    /** The longitudinal redundancy check of the first len bytes. */
    static int lrc(byte[] data, int len)
        {
        int sum = 0;
        for (int i = 0; i < len; ++i)
            sum += data[i];
        // Signed bytes can make the sum negative, but only its low 8 bits matter, so the result is
        // still the two's complement of the byte sum.
        return -sum & 0xFF;
        }
    }
