package core;

/**
 * Parse state while extracting a PDU from the input.
 */
enum ParseState
    {
    /**
     * The constant order fixes the ordinals that StateMap indexes.
     */
    start,
    inBody,
    crRead,     // After reading a carriage return
    done
    }
