// Stand-in for Sun's javax.comm serial-port API that does real I/O on a character device
// (e.g. one end of a pseudo-terminal pair). Only the members this project calls are provided.
package javax.comm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Names a port. A port name is the path of a character device. The port list holds the serial
 * devices present under /dev; getPortIdentifier also accepts any other existing path, such as a
 * pseudo-terminal link.
 */
public class CommPortIdentifier {
	public static final int PORT_SERIAL = 1;

	/** Names of the ports open in this JVM; guarded by the class lock. */
	private static final Set<String> openPorts = new HashSet<String>();

	private final String name;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	/** Lists /dev/ttyS*, /dev/ttyUSB* and /dev/ttyACM*, sorted by name. */
	public static Enumeration<CommPortIdentifier> getPortIdentifiers() {
		String[] names = new File("/dev").list();
		if (names == null)
			names = new String[0];
		Arrays.sort(names);
		List<CommPortIdentifier> ports = new ArrayList<CommPortIdentifier>();
		for (String n : names) {
			if (n.matches("tty(S|USB|ACM)[0-9]+"))
				ports.add(new CommPortIdentifier("/dev/" + n));
		}
		return Collections.enumeration(ports);
	}

	public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
		if (portName == null || !new File(portName).exists())
			throw new NoSuchPortException("No such port: " + portName);
		return new CommPortIdentifier(portName);
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	/**
	 * Opens the device for reading and writing. Waits up to timeoutMillis for another owner in this
	 * JVM to close it.
	 */
	public CommPort open(String appName, int timeoutMillis) throws PortInUseException {
		synchronized (CommPortIdentifier.class) {
			long limit = System.currentTimeMillis() + timeoutMillis;
			long wait;
			while (openPorts.contains(name)) {
				wait = limit - System.currentTimeMillis();
				if (wait <= 0)
					throw new PortInUseException("Port in use: " + name);
				try {
					CommPortIdentifier.class.wait(wait);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new PortInUseException("Interrupted while waiting for " + name);
				}
			}
			SerialPort port;
			try {
				port = new SerialPort(name);
			} catch (IOException e) {
				throw new PortInUseException("Can't open " + name + ": " + e.getMessage());
			}
			openPorts.add(name);
			return port;
		}
	}

	/** Called by SerialPort.close. */
	static void release(String portName) {
		synchronized (CommPortIdentifier.class) {
			openPorts.remove(portName);
			CommPortIdentifier.class.notifyAll();
		}
	}
}
