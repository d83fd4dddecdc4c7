package core;

/**
 * The values a ModbusMaster reads into and writes from. Subclasses hold the values, indexed by
 * Modbus address; this class turns them into PDU data and back under the table's ValueEncoding.
 * Register values are sent high byte first within each 16-bit word; bit values are packed low bit
 * first.
 */
public abstract class DataField
    {
    private ByteOrdering bits;

    protected DataField(ByteOrdering bits)
        {
        this.bits = bits;
        }

    public final ByteOrdering getBits()
        {
        return bits;
        }

    public final void setEncoder(RegisterEncoder encoder)
        {
        bits = encoder;
        }

    /** The size of one value in bytes. */
    public abstract int getSize();

    public abstract boolean isFloat();

    public abstract void setValue(int index, double value);

    public abstract void setLong(int index, long value);

    public abstract double getDoubleValue(int index);

    public abstract long getLongValue(int index);

    /** Bytes per coil field; 0 means one bit. */
    public int getCoilSize()
        {
        return 0;
        }

    /** Bytes per discrete-input field; 0 means one bit. */
    public int getDiscreteInputSize()
        {
        return 0;
        }

    /** The holding-register address sent for a value address. */
    public int getHoldingAddress(int offset)
        {
        return offset;
        }

    /** The input-register address sent for a value address. */
    public int getInputAddress(int offset)
        {
        return offset;
        }

    /** The coil address sent for a reference. */
    public int getCoilAddress(Reference ref)
        {
        return ref.offset;
        }

    /** The discrete-input address sent for a reference. */
    public int getDiscreteInputAddress(Reference ref)
        {
        return ref.offset;
        }

    /** Whether coil bytes are bit-reversed. */
    public boolean isCoilBitReversed()
        {
        return false;
        }

    /** Whether discrete-input bytes are bit-reversed. */
    public boolean isDiscreteInputBitReversed()
        {
        return false;
        }

    /** Whether coil bytes are swapped in pairs. */
    public boolean isCoilByteSwapped()
        {
        return false;
        }

    /** Whether discrete-input bytes are swapped in pairs. */
    public boolean isDiscreteInputByteSwapped()
        {
        return false;
        }

    private int words()
        {
        return (getSize() + 1) / 2;
        }

    /** Addresses from one value to the next. */
    private int step(ValueEncoding ve)
        {
        return ve.wordRegisters ? words() : 1;
        }

    /**
     * @return The number of data bytes that count values from offset take
     */
    public int offsetAfter(int offset, int count, ValueEncoding ve)
        {
        if (ve.bits)
            return (count + 7) / 8;
        return count * words() * 2;
        }

    /**
     * @return The quantity that a request for count values from offset states
     */
    public int sizeAfter(int offset, int count, ValueEncoding ve)
        {
        if (!ve.bits && ve.wordCount)
            return count * words();
        return count;
        }

    /**
     * Encodes count values from offset as PDU data.
     * @param pad Not used
     */
    public byte[] encode(int offset, int count, ValueEncoding ve, boolean pad)
        {
        byte[] data = new byte[offsetAfter(offset, count, ve)];
        if (ve.bits)
            {
            for (int i = 0; i < count; ++i)
                if (getLongValue(offset + i) != 0)
                    data[i >> 3] |= 1 << (i & 7);
            return data;
            }
        int size = words() * 2;
        for (int i = 0; i < count; ++i)
            {
            int address = offset + i * step(ve);
            long value;
            if (isFloat())
                value = getSize() == 4 ? Float.floatToIntBits((float) getDoubleValue(address))
                    : Double.doubleToLongBits(getDoubleValue(address));
            else
                value = getLongValue(address);
            for (int b = size - 1; b >= 0; --b)
                {
                data[i * size + b] = (byte) value;
                value >>= 8;
                }
            if (ve.littleEndian)
                swapWords(data, i * size, size);
            }
        return data;
        }

    /**
     * Decodes PDU data into count values from offset.
     * @param verify Not used; the master checks the length
     */
    public void decode(byte[] data, int offset, int count, ValueEncoding ve, boolean verify)
        {
        if (ve.bits)
            {
            for (int i = 0; i < count; ++i)
                setLong(offset + i, (data[i >> 3] >> (i & 7)) & 1);
            return;
            }
        int size = words() * 2;
        byte[] value = new byte[size];
        for (int i = 0; i < count; ++i)
            {
            int address = offset + i * step(ve);
            System.arraycopy(data, i * size, value, 0, size);
            if (ve.littleEndian)
                swapWords(value, 0, size);
            long v = 0;
            for (int b = 0; b < size; ++b)
                v = (v << 8) | (value[b] & 0xFF);
            if (isFloat())
                setValue(address, getSize() == 4 ? Float.intBitsToFloat((int) v)
                    : Double.longBitsToDouble(v));
            else
                setLong(address, v);
            }
        }

    /** Reverses the order of the 16-bit words in data[start, start + size). */
    private static void swapWords(byte[] data, int start, int size)
        {
        for (int lo = start, hi = start + size - 2; lo < hi; lo += 2, hi -= 2)
            {
            byte b0 = data[lo];
            byte b1 = data[lo + 1];
            data[lo] = data[hi];
            data[lo + 1] = data[hi + 1];
            data[hi] = b0;
            data[hi + 1] = b1;
            }
        }
    }
