/*
 * Timeout exception that carries a string code through Coded; as an InterruptedIOException, any
 * handler catching IOException also catches it.
 */
package serial;

import java.io.InterruptedIOException;

import uk.co.norrotec.util.Coded;

public final class SerialTimeoutException extends InterruptedIOException implements
		Coded {

	private final String code;

	public SerialTimeoutException(String aCode, String message) {
		super(message);
		code = aCode;
	}

	@SuppressWarnings("synthetic-access")
	public final String getCode() {
		return code;
	}

} // class SerialTimeoutException
