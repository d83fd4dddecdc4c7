package serial;

/**
 * Thrown when a link is used after it has been closed (code "I100").
 */
public final class SerialClosedException extends SerialException {

	public SerialClosedException(String aCode, String message) {
		super(aCode, message);
	}
}
