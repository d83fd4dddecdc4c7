package uk.co.norrotec.modsnmp;

/**
 * Modbus SNMP agent main class.
 * 
 * <p>
 * <b>Functional overview<br/>
 * </b>Creates the main frame and passes it the command line arguments.
 * </p>
 */
public class ModSnmp {
	/**
	 * Creates the main frame and processes command line arguments.
	 * 
	 * @param args
	 *            command line arguments
	 */
	public static void main(String args[]) {
		MainFrame frame = new MainFrame(new ModSnmpInfo());
		// The arguments are processed only after the frame has been fully constructed.
		frame.processArgs(args);
	}
}
