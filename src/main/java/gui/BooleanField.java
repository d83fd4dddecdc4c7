package gui;

import app.actions.CheckBoxField;

/**
 * A check box field.
 */
public class BooleanField extends CheckBoxField {

	public BooleanField(String text, boolean selected) {
		super(text, selected);
	}
}
