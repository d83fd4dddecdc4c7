package snmp.agent;

/**
 * Indicates a SNMP error status and based on that a return of a
 * SNMP error by an agent.
 */
public final class SnmpErrorException extends Exception {
    private final int errorStatus;
    /**
     * One-based position of the offending varbind in the request. Zero means no single varbind is
     * blamed. The one-argument constructor sets zero, and so does the responder when an undo fails
     * after earlier commits.
     */
    private final int errorIndex;

    /**
     * Create an exception for this SNMP error status code.
     * @param   errorStatus SNMP error status code.
     */
    public SnmpErrorException(int errorStatus) {
        this.errorStatus = errorStatus;
        errorIndex = 0;
    }

    /**
     * Create an exception for this SNMP error status
     * code, and index in the varbinds in the PDU of the
     * error.
     * @param   errorStatus SNMP error status code.
     * @param   errorIndex Index in the varbinds of the
     * varbind that resulted in the error.
     */
    public SnmpErrorException(int errorStatus, int errorIndex) {
        this.errorStatus = errorStatus;
        this.errorIndex = errorIndex;
    }

    /**
     * Returns the SNMP error status code for this
     * exception.
     * @return the error code
     */
    public final int getErrorStatus() {
        return errorStatus;
    }

    /**
     * Returns the index in the varbinds of the PDU
     * of the error.
     * @return the index
     */
    public final int getErrorIndex() {
        return errorIndex;
    }
}
