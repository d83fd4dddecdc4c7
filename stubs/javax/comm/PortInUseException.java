// Stand-in for Sun's javax.comm serial-port API that does real I/O on a character device
// (e.g. one end of a pseudo-terminal pair). Only the members this project calls are provided.
package javax.comm;

/** Thrown when a port is owned by someone else or can't be opened for reading and writing. */
public class PortInUseException extends Exception {
	private static final long serialVersionUID = 1L;

	public PortInUseException(String message) {
		super(message);
	}
}
