package settings;

import app.actions.ChoiceField;

/**
 * A setting picked from a list of values.
 */
public class ChoiceSetting extends ChoiceField {

	public ChoiceSetting(String description, Object[] values, String[] names) {
		super(description, values, names);
	}

	/** @param value the value to be shown */
	public void setLevel(Object value) {
		setValue(value);
	}
}
