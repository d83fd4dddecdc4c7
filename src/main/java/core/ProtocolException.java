package core;

import uk.co.norrotec.util.Coded;

/**
 * A Modbus response that is wrong or reports an error, with a message code such as "M101".
 */
public final class ProtocolException extends Exception implements Coded
    {
    private final String code;

    public ProtocolException(String code, String message)
        {
        super(message);
        this.code = code;
        }

    public final String getCode()
        {
        return code;
        }
    }
