package serial;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

import uk.co.norrotec.util.Logger;

/**
 * A Modbus UDP link: a datagram socket connected to host:port. Each write sends one datagram and
 * each read returns one.
 */
public final class UdpConnection implements ModbusLink {
	private final String host;
	private final int port;
	private volatile DatagramSocket socket;
	private final byte[] datagram = new byte[1024];

	public UdpConnection(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void open(Logger listener) throws IOException {
		close();
		DatagramSocket s = new DatagramSocket();
		try {
			s.connect(new InetSocketAddress(host, port));
		} catch (IOException e) {
			s.close();
			throw e;
		}
		socket = s;
		if (listener != null)
			listener.info(null, "Opened UDP connection " + host + ":" + port);
	}

	public boolean isOpen() {
		return socket != null;
	}

	public void close() {
		DatagramSocket s = socket;
		socket = null;
		if (s != null)
			s.close();
	}

	private DatagramSocket checkOpen() throws SerialClosedException {
		DatagramSocket s = socket;
		if (s == null)
			throw new SerialClosedException("I100", "Connection closed");
		return s;
	}

	public void write(byte[] buffer, int start, int length) throws IOException {
		checkOpen().send(new DatagramPacket(buffer, start, length));
	}

	/** Returns one datagram; bytes beyond maxcount are dropped. */
	public int read(byte[] buffer, int start, int maxcount, int timeoutInMillis, boolean parityCheck)
			throws IOException {
		DatagramSocket s = checkOpen();
		if (maxcount == 0)
			return 0;
		if (timeoutInMillis <= 0)
			throw new SerialTimeoutException("I120", "Timed out");
		DatagramPacket p = new DatagramPacket(datagram, datagram.length);
		try {
			s.setSoTimeout(timeoutInMillis);
			s.receive(p);
		} catch (SocketTimeoutException e) {
			throw new SerialTimeoutException("I120", "Timed out");
		}
		int n = Math.min(p.getLength(), maxcount);
		System.arraycopy(datagram, 0, buffer, start, n);
		return n;
	}

	/** Datagrams are read whole, so nothing is left over between reads. */
	public byte[] readAvailable() {
		return null;
	}

	public void checkErrors() {
		// a socket has no line errors
	}
}
