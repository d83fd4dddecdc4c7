// Stand-in for Sun's javax.comm serial-port API that does real I/O on a character device
// (e.g. one end of a pseudo-terminal pair). Only the members this project calls are provided.
package javax.comm;

import java.util.EventObject;

/**
 * An event on a serial port. A pseudo-terminal has no line errors, so this stand-in never sends the
 * error events; the type exists for listeners that handle them.
 */
public class SerialPortEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/** Overrun error. */
	public static final int OE = 7;
	/** Parity error. */
	public static final int PE = 8;
	/** Framing error. */
	public static final int FE = 9;

	private final int eventType;

	public SerialPortEvent(SerialPort source, int eventType) {
		super(source);
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}
}
