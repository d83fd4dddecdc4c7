package settings;

import app.actions.ChoiceField;

/**
 * A setting picked from a list of values.
 */
public class ChoiceSetting extends ChoiceField {

	public ChoiceSetting(String description, Object[] values, String[] names) {
		super(description, values, names);
	}

	/** @param text the description shown as the tool tip */
	public void setDescription(String text) {
		setToolTip(text);
	}

	/** @param key the mnemonic key */
	public void setIndex(int key) {
		setMnemonic(key);
	}

	/** @param value the value to be shown */
	public void setLevel(Object value) {
		setValue(value);
	}
}
