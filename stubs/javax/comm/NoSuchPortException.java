// Stand-in for Sun's javax.comm serial-port API that does real I/O on a character device
// (e.g. one end of a pseudo-terminal pair). Only the members this project calls are provided.
package javax.comm;

/** Thrown when no port exists under the given name. */
public class NoSuchPortException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoSuchPortException(String message) {
		super(message);
	}
}
