package gui;

import app.actions.ChoiceField;

/**
 * A labelled field that picks one of a list of values.
 */
public class EnumField extends ChoiceField {

	public EnumField(String label, Object[] values, String[] names) {
		super(label, values, names);
	}
}
