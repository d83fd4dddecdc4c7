package actions;

/**
 * Texts the windows share: the product name that titles dialogs, and fixed labels.
 */
public final class Resources {

	/** Label of the View menu item that shows or hides the log messages. */
	public static final String logText = "Log Messages";

	private static String productName = "";

	private Resources() {
	}

	public static void setProductName(String name) {
		productName = name;
	}

	public static String getProductName() {
		return productName;
	}
}
