package serial;

import java.io.IOException;

import uk.co.norrotec.util.Logger;

/**
 * A byte link to a Modbus device: a serial port, a TCP socket or a UDP socket. The Transport
 * writes requests and reads responses through it.
 */
public interface ModbusLink {
	/** Opens the link; the logger is told when it is open. */
	void open(Logger listener) throws IOException;

	boolean isOpen();

	void close();

	void write(byte[] buffer, int start, int length) throws IOException, InterruptedException;

	/**
	 * Waits up to the timeout for the first byte, then returns it with whatever else has already
	 * arrived. Throws SerialTimeoutException when nothing arrives in time.
	 */
	int read(byte[] buffer, int start, int maxcount, int timeoutInMillis, boolean parityCheck)
			throws IOException, InterruptedException;

	/** Returns the bytes waiting to be read, or null when there are none. */
	byte[] readAvailable();

	/** Throws if a line error was seen since the last read began. */
	void checkErrors() throws SerialException;
}
