package serial;

import uk.co.norrotec.util.Coded;

/**
 * An unchecked failure with a message code, such as the SNMP listener failing to start.
 */
public final class AppException extends RuntimeException implements Coded {

	private final String code;

	public AppException(String aCode, String message) {
		super(message);
		code = aCode;
	}

	public final String getCode() {
		return code;
	}
}
