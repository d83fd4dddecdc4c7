package serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TooManyListenersException;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

import uk.co.norrotec.util.ExceptionUtil;
import uk.co.norrotec.util.Logger;

/**
 * Wraps one javax.comm serial port. All port and stream access is guarded by lock, and serialPort
 * is null whenever the port is closed. The error flags are written outside the lock. read clears
 * them and checkErrors tests them.
 */
public class SerialConnection implements ModbusLink {
	private final String portName;
	private final String applicationName;
	private InputStream inputStream;
	private OutputStream outputStream;
	private volatile SerialPort serialPort;
	private String flowControl = "high";
	private int receiveTimeout = 100; // minimum receive timeout in ms
	private final Object lock = new Object();
	volatile boolean parityError;
	volatile boolean framingError;
	volatile boolean overrunError;

	public SerialConnection(String aPortName, String appName) {
		portName = aPortName;
		applicationName = appName;
		serialPort = null;
	}

	/**
	 * Open port
	 * 
	 * @param listener
	 *            Logger told when the port has been opened, or null
	 */
	@SuppressWarnings("unchecked")
	public final void open(Logger listener) throws SerialException, IOException {
		// A missing name is treated as a programming error and is checked before taking the lock,
		// so it surfaces as IllegalStateException rather than SerialException.
		if (portName == null)
			throw new IllegalStateException("Port name not specified");

		synchronized (lock) {
			// Reopening first closes any port still held by this object.
			if (serialPort != null) {
				serialPort.close();
				serialPort = null;
			}
			try {
				CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(portName);
				// Waits at most 100 ms for another owner to release the port before
				// PortInUseException is thrown.
				CommPort commPort = portId.open(applicationName, 100); // millisecond timeout
				if (commPort instanceof SerialPort)
					serialPort = (SerialPort) commPort;
				else {
					commPort.close();
					throw new SerialException("I106", "Not a serial port");
				}
			} catch (NoSuchPortException e) {
				throw new SerialException("I103", "No such port");
			} catch (PortInUseException e) {
				throw new SerialException("I104", "Port in use, or you do not have permission to access it");
			} catch (SerialException e) {
				throw e;
			} catch (Exception e) {
				SerialException se;
				se = new SerialException("I105", "No such port, or you do not have permission to access it");
				se.initCause(e);
				throw se;
			}
			// Must run before the streams are fetched. It closes the port and throws if receive
			// timeouts don't work, so read can rely on them afterwards.
			configureReceiveTimeout();
			inputStream = serialPort.getInputStream();
			if (inputStream == null) {
				serialPort.close();
				serialPort = null;
				throw new SerialException("I108", "Port isn't readable");
			}
			outputStream = serialPort.getOutputStream();
			if (outputStream == null) {
				serialPort.close();
				serialPort = null;
				throw new SerialException("I109", "Port isn't writable");
			}

			// Applies the mode last passed to setFlowControl, which may have been set while the
			// port was closed. The default is "high".
			setFlowControl(flowControl);
			try {
				// TooManyListenersException means a listener is already attached; opening carries
				// on without adding another.
				serialPort.addEventListener(new PortEventListener(this));
			} catch (TooManyListenersException e) {
				// ignore
			}
			serialPort.notifyOnParityError(true);
			serialPort.notifyOnFramingError(true);
			serialPort.notifyOnOverrunError(true);
		}
		if (listener != null)
			listener.info(null, "Opened serial connection " + portName);
	} // open()

	/**
	 * Reads the volatile field without the lock, so the answer can change as soon as it returns.
	 */
	public final boolean isOpen() {
		return serialPort != null;
	}

	/**
	 * Calculate minimum working receive timeout.
	 * 
	 * This method finds the smallest receiveTimeout at which port.isReceiveTimeoutEnabled()
	 * returns true. The port is closed if the driver doesn't support receive timeouts.
	 */
	private void configureReceiveTimeout() throws SerialException {
		try {
			int low = 0;
			int high = 1000;
			serialPort.enableReceiveTimeout(high);
			if (!serialPort.isReceiveTimeoutEnabled()) {
				serialPort.close();
				serialPort = null;
				throw new SerialException("I107", "Unusable serial driver: receive timeout doesn't work");
			}
			while (high > low + 1) {
				int mid = (high + low) / 2;
				assert low < mid;
				assert mid < high;
				serialPort.enableReceiveTimeout(mid);
				if (serialPort.isReceiveTimeoutEnabled())
					high = mid; // worked
				else
					low = mid; // failed
			}
			serialPort.disableReceiveTimeout();
			receiveTimeout = high;
		} catch (UnsupportedCommOperationException e) {
			serialPort.close();
			serialPort = null;
			throw new SerialException("I107", "Unusable serial driver: " + ExceptionUtil.getMessage(e));
		}
		return;
	} // configureReceiveTimeout()

	/**
	 * Apply receive timeout.
	 * 
	 * @param timeoutInMillis
	 *            Requested maximum number of milliseconds to wait for receipt of a byte
	 * @return Actual timeout
	 */
	private int applyReceiveTimeout(int timeoutInMillis) {
		int timeout = timeoutInMillis;
		if (timeout < receiveTimeout)
			timeout = receiveTimeout;
		try {
			serialPort.enableReceiveTimeout(timeout);
			timeout = serialPort.getReceiveTimeout();
		} catch (UnsupportedCommOperationException e) {
			// shouldn't happen, since the port was only opened if receive timeouts work
			throw new IllegalStateException("setTimout failed");
		}
		return timeout;
	} // applyReceiveTimeout(int)

	/**
	 * Set serial port parameters.
	 * 
	 * Does nothing if the port isn't open.
	 * 
	 * @param baudRate
	 * @param dataBits
	 * @param stopBits
	 * @param parity
	 * @throws SerialException
	 */
	public final void setSerialParams(int baudRate, int dataBits, int stopBits, String parity)
			throws SerialException {
		synchronized (lock) {
			if (serialPort == null)
				return;
			try {
				// Only 7 selects 7 data bits and only 2 selects 2 stop bits; any other value gives
				// 8 and 1. Any parity other than "odd" or "even" gives none.
				serialPort.setSerialPortParams(baudRate, dataBits == 7 ? SerialPort.DATABITS_7
						: SerialPort.DATABITS_8, stopBits == 2 ? SerialPort.STOPBITS_2 : SerialPort.STOPBITS_1, parity
						.equals("odd") ? SerialPort.PARITY_ODD : parity.equals("even") ? SerialPort.PARITY_EVEN
						: SerialPort.PARITY_NONE);
			} catch (Exception e) {
				SerialException se;
				se = new SerialException("I110", "Can't set serial port parameters");
				se.initCause(e);
				throw se;
			}
		}
	} // setSerialParams(int, int, int, String)

	/**
	 * Caller must hold lock and have an open port.
	 */
	private void setRts(boolean state) throws SerialException {
		try {
			serialPort.setRTS(state);
		}
		catch (Exception e) {
			SerialException se;
			se = new SerialException("I110", "Can't set serial port parameters");
			se.initCause(e);
			throw se;
		}
	} // setRts(boolean)

	/**
	 * 
	 * @throws SerialException
	 */
	public final void setFlowControl(String flowControl) throws SerialException {
		synchronized (lock) {
			// Saved even while the port is closed so open can apply it later.
			this.flowControl = flowControl;
			if (serialPort == null)
				return;
			try {
				if (flowControl.equals("flow")) {
					serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_RTSCTS_OUT
							| SerialPort.FLOWCONTROL_RTSCTS_IN);
				} else {
					serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
					// "high" and "low" hold RTS at a fixed level. "rs485" starts with RTS low, and
					// write raises it around each send. Unrecognised modes only turn hardware flow
					// control off.
					if (flowControl.equals("high") || flowControl.equals("low"))
						serialPort.setRTS(flowControl.equals("high"));
					else if (flowControl.equals("rs485"))
						serialPort.setRTS(false);
				}
			} catch (Exception e) {
				// Failures are reported only for "flow" and "rs485"; for every other mode they are
				// ignored.
				if (flowControl.equals("flow") || flowControl.equals("rs485")) {
					SerialException se;
					se = new SerialException("I112", "Can't set RTS");
					se.initCause(e);
					throw se;
				}
			}
		}
	} // setFlowControl(String)

	/**
	 * Send bytes to serial port.
	 */
	public final void write(byte[] buffer, int start, int length) throws SerialException,
			SerialClosedException, IOException, InterruptedException {
		// Can sleep while holding the lock, so it is checked against running on the event thread.
		threads.ThreadCheck.checkNotEventThread();
		synchronized (lock) {
			if (serialPort == null)
				throw new SerialClosedException("I100", "Connection closed");
			boolean flowRs485 = flowControl.equals("rs485");
			if (flowRs485)
				setRts(true);
			long startTime = System.currentTimeMillis();
			try {
				outputStream.write(buffer, start, length);
			} catch (IOException e) {
				// A write failure closes the port, and later calls then get "Connection closed".
				serialPort.close();
				serialPort = null;
				throw e;
			}
			try {
				outputStream.flush();
			} catch (IOException e) {
				// ignore
			}
			if (flowRs485) {
				// wait until the bytes have been transmitted before releasing RTS
				long timeTaken = System.currentTimeMillis() - startTime;
				int bits = serialPort.getDataBits() + serialPort.getStopBits() + 1;
				if (serialPort.getParity() != SerialPort.PARITY_NONE)
					// if a parity bit is present
					bits++;
				// One start bit plus data, stop and parity bits per byte. With 8 data bits, 1 stop
				// bit and no parity at 9600 baud, each byte takes 10/9600 s, so 100 bytes take
				// about 104 ms before RTS drops.
				long expectedTime = (long) (length * (1000.0 * bits / serialPort
						.getBaudRate()));
				try {
					if (timeTaken < expectedTime)
						Thread.sleep(expectedTime - timeTaken);
				} finally {
					setRts(false);
				}
			}
		}
	} // write(byte[], int, int)

	/**
	 * Throw an exception if an error flag has been set.
	 * 
	 * @throws SerialException
	 *             if an error flag has been set.
	 */
	public final void checkErrors() throws SerialException {
		// Only the first set flag is reported, checked in the order parity, framing, overrun, and
		// only for errors since the last read began.
		if (parityError)
			throw new SerialException("I116", "Parity error");
		if (framingError)
			throw new SerialException("I117", "Framing error");
		if (overrunError)
			throw new SerialException("I118", "Overrun error");
	} // checkErrors()

	/**
	 * Read received bytes from the serial port.
	 * 
	 * @param buffer
	 *            Destination array
	 * @param start
	 *            Start offset of destination region
	 * @param maxcount
	 *            Maximum number of characters to be read
	 * @param maxTimeoutInMillis
	 *            Maximum time to wait for the first byte
	 * @param parityCheck
	 *            ignored
	 * @return Actual number of characters read
	 * @throws InterruptedException
	 */
	public final int read(byte[] buffer, int start, int maxcount, int maxTimeoutInMillis,
			boolean parityCheck) throws SerialClosedException, SerialTimeoutException, IOException,
			InterruptedException {
		threads.ThreadCheck.checkNotEventThread();
		// Returns at once without waiting and without clearing the error flags.
		if (maxcount == 0)
			return 0;
		int timeoutInMillis = maxTimeoutInMillis;
		parityError = false;
		framingError = false;
		overrunError = false;
		long limit = System.currentTimeMillis() + timeoutInMillis;
		int count = 0;
		// loop waiting to receive at least one byte  
		while ((timeoutInMillis = (int) (limit - System.currentTimeMillis())) > 0) {
			if (Thread.interrupted())
				throw new InterruptedException();

			synchronized (lock) {
				if (serialPort == null)
					throw new SerialClosedException("I100", "Connection closed");

				applyReceiveTimeout((timeoutInMillis > 200) ? 200 : timeoutInMillis);
				int b;
				try {
					b = inputStream.read();
				} catch (IOException e) {
					// A read failure closes the port, just as in write.
					serialPort.close();
					serialPort = null;
					throw e;
				}

				if (b >= 0) {
					buffer[start] = (byte) b;
					++start;
					++count;
					// Stops after the first byte. Any further bytes are gathered below without
					// waiting.
					if (--maxcount == 0)
						return count;
					break;
				}
			} // synchronized
			Thread.yield();
		} // while
		if (count == 0) {
			throw new SerialTimeoutException("I120", "Timed out");
		}

		// the first byte has successfully been read
		// now try and grab as much as possible, without blocking

		synchronized (lock) {
			if (serialPort == null) {
				throw new SerialClosedException("I100", "Connection closed");
			}
			
			// The first byte has already been delivered, so I/O errors from here on are ignored
			// and the count so far is returned.
			try {
				int available = inputStream.available();
				if (available == 0)
					// nothing else awaiting receipt
					return count;
				// maxcount has already been reduced by the first byte.
				if (available > maxcount)
					available = maxcount; // don't read more bytes than we can accommodate
				
				// Only the shortest working timeout is needed, since these bytes are already
				// waiting.
				applyReceiveTimeout(receiveTimeout);
				int n = inputStream.read(buffer, start, available);
				if (n > 0)
					// n bytes have now been read
					count += n;
			} catch (IOException e) {
				// ignore; return what has been read so far
			}
		}
		return count;
	} // read(byte[], int, int, int, boolean)

	/**
	 * Returns null when closed, when nothing is waiting or on I/O error, never an empty array.
	 */
	public final byte[] readAvailable() {
		threads.ThreadCheck.checkNotEventThread();
		synchronized (lock) {
			if (serialPort == null)
				return null;
			try {
				int available = inputStream.available();
				if (available == 0)
					return null;
				applyReceiveTimeout(receiveTimeout);
				byte[] buffer = new byte[available];
				int n = inputStream.read(buffer, 0, available);
				return n <= 0 ? null : java.util.Arrays.copyOf(buffer, n);
			} catch (IOException e) {
				return null;
			}
		} // synchronized
	} // readAvailable()

	public final void close() {
		threads.ThreadCheck.checkNotEventThread();
		synchronized (lock) {
			if (serialPort == null)
				return;
			try {
				// Each step ignores failures so that serialPort always ends up null.
				serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
			} catch (Exception e) {
				// do nothing
			}
			try {
				serialPort.close();
			} catch (Exception e) {
				// do nothing
			}
			serialPort = null;
		}
	} // close()

	/**
	 * List serial port names.
	 * 
	 * @return An Array of serial port names
	 */
	@SuppressWarnings("unchecked")
	public static String[] listPortNames() {
		List<String> nameList = new ArrayList<String>();
		Enumeration<CommPortIdentifier> ports = CommPortIdentifier.getPortIdentifiers();
		while (ports.hasMoreElements()) {
			CommPortIdentifier portId = ports.nextElement();
			// Parallel and other non-serial port identifiers are skipped.
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL)
				nameList.add(portId.getName());
		}

		String[] portNames = new String[nameList.size()];
		return nameList.toArray(portNames);
	} // listPortNames()
} // class SerialConnection
