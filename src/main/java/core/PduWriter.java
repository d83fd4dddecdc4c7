/*
 * Collects bytes in memory. toBytes returns a copy of what has been written so far, and writing
 * can continue afterwards.
 */
package core;

import java.io.ByteArrayOutputStream;

/**
 * Builds PDU data: bytes, and 16-bit words high byte first.
 */
public final class PduWriter
    {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeByte(int b)
        {
        out.write(b);
        }

    public void writeWord(int w)
        {
        // write keeps only the low 8 bits, so 0x1234 writes 0x12 then 0x34.
        out.write(w >> 8);
        out.write(w);
        }

    public void writeBytes(byte[] bytes)
        {
        out.write(bytes, 0, bytes.length);
        }

    public byte[] toBytes()
        {
        return out.toByteArray();
        }
    }
