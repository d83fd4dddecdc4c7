package serial;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

/**
 * Records the line errors of a serial port in its connection's error flags.
 */
final class PortEventListener implements SerialPortEventListener {
	private final SerialConnection owner;

	PortEventListener(SerialConnection owner) {
		this.owner = owner;
	}

	public void serialEvent(SerialPortEvent event) {
		switch (event.getEventType()) {
		case SerialPortEvent.PE:
			owner.parityError = true;
			break;
		case SerialPortEvent.FE:
			owner.framingError = true;
			break;
		case SerialPortEvent.OE:
			owner.overrunError = true;
			break;
		default:
			break;
		}
	}
}
