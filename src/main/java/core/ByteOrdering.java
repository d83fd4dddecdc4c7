package core;

/**
 * Gives the encoding of each Modbus table.
 */
public interface ByteOrdering
    {
    ValueEncoding holdingEncoding();

    ValueEncoding inputEncoding();

    ValueEncoding coilEncoding();

    ValueEncoding discreteEncoding();
    }
