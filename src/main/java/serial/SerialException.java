package serial;

import java.io.IOException;

import uk.co.norrotec.util.Coded;

/**
 * An I/O failure on a Modbus link, with a message code such as "I103".
 */
public class SerialException extends IOException implements Coded {

	private final String code;

	public SerialException(String aCode, String message) {
		super(message);
		code = aCode;
	}

	public final String getCode() {
		return code;
	}
}
