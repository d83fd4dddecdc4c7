/*
 * Carries the Modbus link over a TCP socket: open connects with Nagle's delay off and a 5-second
 * connect timeout, and write and read go through the socket's streams. An I/O failure or end of
 * stream closes the socket, so isOpen turns false, while a read timeout throws a timeout exception
 * and leaves it open.
 */
package serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import uk.co.norrotec.util.Logger;

/**
 * A Modbus TCP link: a TCP connection to host:port. The socket is null whenever the link is
 * closed; an end of stream or an I/O failure closes it.
 */
public final class SocketConnection implements ModbusLink {
	private final String host;
	private final int port;
	private volatile Socket socket;
	private InputStream in;
	private OutputStream out;

	public SocketConnection(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void open(Logger listener) throws IOException {
		// Any earlier socket is closed first, so reopening replaces it.
		close();
		Socket s = new Socket();
		try {
			s.setTcpNoDelay(true);
			s.connect(new InetSocketAddress(host, port), 5000);
			in = s.getInputStream();
			out = s.getOutputStream();
		} catch (IOException e) {
			// A failed connect closes the new socket before rethrowing, leaving the link closed.
			s.close();
			throw e;
		}
		socket = s;
		if (listener != null)
			listener.info(null, "Opened TCP connection " + host + ":" + port);
	}

	public boolean isOpen() {
		return socket != null;
	}

	public void close() {
		Socket s = socket;
		// The field is cleared before closing so isOpen and checkOpen report closed at once.
		socket = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}

	private Socket checkOpen() throws SerialClosedException {
		Socket s = socket;
		if (s == null)
			throw new SerialClosedException("I100", "Connection closed");
		return s;
	}

	public void write(byte[] buffer, int start, int length) throws IOException {
		checkOpen();
		try {
			out.write(buffer, start, length);
			out.flush();
		} catch (IOException e) {
			close();
			throw e;
		}
	}

	public int read(byte[] buffer, int start, int maxcount, int timeoutInMillis, boolean parityCheck)
			throws IOException {
		Socket s = checkOpen();
		if (maxcount == 0)
			return 0;
		// No time left counts as a timeout without touching the socket.
		if (timeoutInMillis <= 0)
			throw new SerialTimeoutException("I120", "Timed out");
		int n;
		try {
			s.setSoTimeout(timeoutInMillis);
			n = in.read(buffer, start, maxcount);
		} catch (SocketTimeoutException e) {
			throw new SerialTimeoutException("I120", "Timed out");
		} catch (IOException e) {
			close();
			throw e;
		}
		// A count of -1 means the peer closed its side, so the link closes too.
		if (n < 0) {
			close();
			throw new SerialClosedException("I100", "Connection closed by " + host + ":" + port);
		}
		return n;
	}

	public byte[] readAvailable() {
		Socket s = socket;
		if (s == null)
			return null;
		try {
			// available gives the bytes readable without blocking; zero returns null.
			int available = in.available();
			if (available == 0)
				return null;
			byte[] buffer = new byte[available];
			int n = in.read(buffer, 0, available);
			return n == available ? buffer : null;
		} catch (IOException e) {
			return null;
		}
	}

	public void checkErrors() {
		// a socket has no line errors
	}
}
