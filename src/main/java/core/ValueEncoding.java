package core;

/**
 * How values of one Modbus table travel: as bits (coils and discrete inputs) or as registers,
 * with the word order, addressing and count rules of the interface's options.
 */
public final class ValueEncoding
    {
    /** Coils and discrete inputs: one bit per value, packed low bit first. */
    final boolean bits;
    /** The least significant 16-bit word of a value comes first. */
    final boolean littleEndian;
    /** Each 16-bit word of a value has its own address. */
    final boolean wordRegisters;
    /** The request's count is a number of 16-bit words rather than of values. */
    final boolean wordCount;

    ValueEncoding(boolean bits, boolean littleEndian, boolean wordRegisters, boolean wordCount)
        {
        this.bits = bits;
        this.littleEndian = littleEndian;
        this.wordRegisters = wordRegisters;
        this.wordCount = wordCount;
        }
    }
