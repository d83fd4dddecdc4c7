package gui;

import javax.swing.JButton;
import javax.swing.JLabel;

import actions.Resources;

/**
 * Helpers for building the forms.
 */
public final class Widgets {

	private Widgets() {
	}

	/** @return a label showing the text as a form's heading */
	public static JLabel createLabel(String text) {
		return app.actions.Widgets.label(text);
	}

	public static void setEnabled(JButton button, boolean enabled) {
		app.actions.Widgets.setButtonEnabled(button, enabled);
	}

	/** Sets the product name that titles the program's dialogs. */
	public static void setTitle(String title) {
		Resources.setProductName(title);
	}
}
