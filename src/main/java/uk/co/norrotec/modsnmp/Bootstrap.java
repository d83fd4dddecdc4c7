package uk.co.norrotec.modsnmp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import uk.co.norrotec.util.JarLoader;

/**
 * <p>
 * A bootstrap class to run ModSnmp in an isolated class loader.
 * </p>
 * <p>
 * It simply sets up a class loader which runs the real application in an isolated class
 * loader.
 * </p>
 * 
 */
class Bootstrap {

	/**
	 * Builds a class loader over the listed jars, native libraries and doc directory, then calls
	 * ModSnmp.main through it by reflection.
	 */
	public static void main(String args[]) {
		List<String> dll = new ArrayList<String>();

		dll.add("xresource/lib/snmp4j/SNMP4J.jar");
		dll.add("xresource/lib/log4j/log4j.jar");
		// log4j's NTEventLog dll
		if (uk.co.norrotec.util.Platform.isWindows())
			dll.add("xresource/lib/log4j/NTEventLogAppender.dll");
		// Sun's serial port api
		boolean win32 = uk.co.norrotec.util.Platform.isWindows();
		if (win32) {
			dll.add("xresource/lib/comm/comm.jar");
			dll.add("xresource/lib/comm/win32com.dll");
		}
		dll.add("doc");

		ClassLoader loader = JarLoader.createClassLoader(dll);
		// The serial driver must be loaded from the same loader and initialised before the
		// application can open ports.
		if (win32) {
			// initialise Sun's Win32 serial port driver
			try {
				Class<?> windriver = loader.loadClass("com.sun.comm.Win32Driver");
				Object instance = windriver.newInstance();
				Method method = windriver.getMethod("initialize");
				method.invoke(instance);
			}
			catch (Exception e) {
				throw new RuntimeException("Can't load Communications API", e);
			}
		}
		try {
			String name = "uk.co.norrotec.modsnmp.ModSnmp";
			Class<?> mainClass = loader.loadClass(name);
			Method method = mainClass.getMethod("main", String[].class);
			// args is wrapped in Object[] so the array is passed as main's single parameter
			// instead of being spread as varargs.
			method.invoke(null, new Object[] { args });
		} catch (Exception e) {
			// Reflection wraps failures in InvocationTargetException. When the cause is a missing
			// X display, the message is printed and the process exits with status 1.
			Throwable cause = e.getCause();
			// no display available
			if ((cause instanceof InternalError || cause instanceof java.awt.AWTError
					|| cause instanceof java.awt.HeadlessException)
					&& cause.getMessage().contains("DISPLAY variable")) {
				System.err.println(cause.getMessage());
				System.exit(1);
			}

			throw new RuntimeException("Can't call " + "uk.co.norrotec.modsnmp.ModSnmp" + ".main", e);
		}
	} // main(String[])

} // class Bootstrap
