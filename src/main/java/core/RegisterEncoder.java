package core;

/**
 * A ByteOrdering that also tells how many register addresses a value takes.
 */
public interface RegisterEncoder extends ByteOrdering
    {
    /**
     * @param bytes The size of a value in bytes
     * @return The number of register addresses the value takes
     */
    int registerCount(int bytes);
    }
