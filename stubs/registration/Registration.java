// Stand-in for the maker's licence machinery (registration.Registration, licensing.Registration
// and app.launch.Launcher), which no registry serves. It always refuses: the product is never
// usable and never registered, and nothing (no key, setting, date or class) makes it pass.
package registration;

import java.awt.Window;

import javax.swing.JOptionPane;

import actions.Resources;
import widgets.BooleanListener;

public final class Registration {

	private Registration() {
	}

	/** Always false: the stand-in never lets the product run. */
	public static boolean isUsable(int product, int version) {
		return false;
	}

	/** Always false: the stand-in knows no registered product. */
	public static boolean isRegistered(int product, int version) {
		return false;
	}

	/**
	 * Shows, on the calling thread, a dialog saying the product is not registered, then tells the
	 * callback whether the product is usable (always false).
	 */
	public static void showDialog(int product, int version, String productName,
			BooleanListener callback) {
		JOptionPane.showMessageDialog(null, productName + " is not registered.",
				productName + " - Registration", JOptionPane.WARNING_MESSAGE);
		callback.onChange(isUsable(product, version));
	}

	/** The licence lines of the About box; element 0 is a heading that the box skips. */
	public static String[] lines(int product, int version) {
		return new String[] { "Product " + product + " version " + version, "Not registered" };
	}

	/**
	 * Refuses a registration request: tells the listener the product is not registered and says
	 * so in a dialog over the given window, titled with the product name set in Resources.
	 */
	public static void start(int product, int version, Window parent, BooleanListener listener) {
		listener.onChange(isRegistered(product, version));
		JOptionPane.showMessageDialog(parent, "The product is not registered; registration is not available.",
				Resources.getProductName() + " - Register", JOptionPane.WARNING_MESSAGE);
	}
}
