package core;

/**
 * The interface's options for values over 16 bits: word order, addressing and count. Immutable.
 */
public final class ProtocolOptions implements RegisterEncoder
    {
    private final boolean littleEndian;
    private final boolean wordRegisters;
    private final boolean wordCount;
    private final ValueEncoding registers;
    private final ValueEncoding bits;

    public ProtocolOptions()
        {
        this(false, false, false);
        }

    /**
     * @param littleEndian Whether the least significant word of 32 and 64 bit values is sent first
     * @param wordRegisters Whether each 16-bit word of a value has its own address
     * @param wordCount Whether the count in a request is a number of 16-bit words
     */
    public ProtocolOptions(boolean littleEndian, boolean wordRegisters, boolean wordCount)
        {
        this.littleEndian = littleEndian;
        this.wordRegisters = wordRegisters;
        this.wordCount = wordCount;
        registers = new ValueEncoding(false, littleEndian, wordRegisters, wordCount);
        bits = new ValueEncoding(true, false, false, false);
        }

    public boolean isLittleEndian()
        {
        return littleEndian;
        }

    public boolean isWordRegisters()
        {
        return wordRegisters;
        }

    public boolean isWordCount()
        {
        return wordCount;
        }

    public int registerCount(int bytes)
        {
        return wordRegisters ? (bytes + 1) / 2 : 1;
        }

    public ValueEncoding holdingEncoding()
        {
        return registers;
        }

    public ValueEncoding inputEncoding()
        {
        return registers;
        }

    public ValueEncoding coilEncoding()
        {
        return bits;
        }

    public ValueEncoding discreteEncoding()
        {
        return bits;
        }

    @Override
    public boolean equals(Object o)
        {
        if (!(o instanceof ProtocolOptions))
            return false;
        ProtocolOptions p = (ProtocolOptions) o;
        return p.littleEndian == littleEndian && p.wordRegisters == wordRegisters
            && p.wordCount == wordCount;
        }

    @Override
    public int hashCode()
        {
        return (littleEndian ? 1 : 0) + (wordRegisters ? 2 : 0) + (wordCount ? 4 : 0);
        }
    }
