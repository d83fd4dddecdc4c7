// Stand-in for Sun's javax.comm serial-port API that does real I/O on a character device
// (e.g. one end of a pseudo-terminal pair). Only the members this project calls are provided.
package javax.comm;

/** An open communications port. */
public abstract class CommPort {
	/** Closes the port and gives up ownership. Never throws. */
	public abstract void close();
}
