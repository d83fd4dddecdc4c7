// Stand-in for Sun's javax.comm serial-port API that does real I/O on a character device
// (e.g. one end of a pseudo-terminal pair). Only the members this project calls are provided.
package javax.comm;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.TooManyListenersException;

/**
 * A serial port open on a character device. Line settings are only kept and answered back, since
 * a pseudo-terminal has none. With a receive timeout, read waits for bytes by polling available()
 * and returns -1 when the timeout passes with nothing; without one, read blocks.
 */
public class SerialPort extends CommPort {
	public static final int DATABITS_7 = 7;
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int STOPBITS_2 = 2;
	public static final int PARITY_NONE = 0;
	public static final int PARITY_ODD = 1;
	public static final int PARITY_EVEN = 2;
	public static final int FLOWCONTROL_NONE = 0;
	public static final int FLOWCONTROL_RTSCTS_IN = 1;
	public static final int FLOWCONTROL_RTSCTS_OUT = 2;

	private static final long POLL_MILLIS = 5;

	private final String name;
	private final RandomAccessFile file;
	private final FileInputStream in;
	private final InputStream inputStream;
	private final OutputStream outputStream;
	private boolean closed;

	private volatile int receiveTimeout = -1; // negative: disabled
	private int baudRate = 9600;
	private int dataBits = DATABITS_8;
	private int stopBits = STOPBITS_1;
	private int parity = PARITY_NONE;
	private int flowControlMode = FLOWCONTROL_NONE;
	private boolean rts;
	private SerialPortEventListener listener;

	SerialPort(String name) throws IOException {
		this.name = name;
		file = new RandomAccessFile(name, "rw");
		in = new FileInputStream(file.getFD());
		inputStream = new TimedInputStream();
		outputStream = new FileOutputStream(file.getFD());
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

	@Override
	public synchronized void close() {
		if (closed)
			return;
		closed = true;
		try {
			file.close();
		} catch (IOException e) {
			// nothing more to do
		}
		CommPortIdentifier.release(name);
	}

	public void enableReceiveTimeout(int millis) throws UnsupportedCommOperationException {
		if (millis < 0)
			throw new UnsupportedCommOperationException("Negative receive timeout: " + millis);
		receiveTimeout = millis;
	}

	public void disableReceiveTimeout() {
		receiveTimeout = -1;
	}

	public boolean isReceiveTimeoutEnabled() {
		return receiveTimeout >= 0;
	}

	public int getReceiveTimeout() {
		return receiveTimeout;
	}

	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException {
		if (baudRate <= 0)
			throw new UnsupportedCommOperationException("Bad baud rate: " + baudRate);
		this.baudRate = baudRate;
		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public int getDataBits() {
		return dataBits;
	}

	public int getStopBits() {
		return stopBits;
	}

	public int getParity() {
		return parity;
	}

	public void setFlowControlMode(int mode) {
		flowControlMode = mode;
	}

	public int getFlowControlMode() {
		return flowControlMode;
	}

	public void setRTS(boolean state) {
		rts = state;
	}

	public boolean isRTS() {
		return rts;
	}

	/** Accepts one listener. A pseudo-terminal has no line errors, so no event is ever sent. */
	public synchronized void addEventListener(SerialPortEventListener l) throws TooManyListenersException {
		if (listener != null)
			throw new TooManyListenersException();
		listener = l;
	}

	public void notifyOnParityError(boolean enable) {
		// no parity errors on a pseudo-terminal
	}

	public void notifyOnFramingError(boolean enable) {
		// no framing errors on a pseudo-terminal
	}

	public void notifyOnOverrunError(boolean enable) {
		// no overrun errors on a pseudo-terminal
	}

	/** Reads the device, waiting at most the receive timeout when one is enabled. */
	private final class TimedInputStream extends InputStream {
		/** Returns false if the receive timeout passed with nothing to read. */
		private boolean waitForData() throws IOException {
			int timeout = receiveTimeout;
			if (timeout < 0)
				return true;
			long limit = System.currentTimeMillis() + timeout;
			while (in.available() == 0) {
				long left = limit - System.currentTimeMillis();
				if (left <= 0)
					return false;
				try {
					Thread.sleep(Math.min(left, POLL_MILLIS));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return false;
				}
			}
			return true;
		}

		@Override
		public int read() throws IOException {
			return waitForData() ? in.read() : -1;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			if (len == 0)
				return 0;
			if (!waitForData())
				return -1;
			int available = in.available();
			return in.read(b, off, available > 0 && available < len ? available : len);
		}

		@Override
		public int available() throws IOException {
			return in.available();
		}
	}
}
