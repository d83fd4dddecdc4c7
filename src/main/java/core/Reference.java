package core;

/**
 * A Modbus reference: an address and a bit within it.
 */
public final class Reference
    {
    final int offset;
    final int bit;

    public Reference(int offset, int bit)
        {
        this.offset = offset;
        this.bit = bit;
        }
    }
