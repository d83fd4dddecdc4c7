package gui;

import app.actions.SpinnerField;

/**
 * A labelled whole number between a least and a greatest value.
 */
public class IntRangeField extends SpinnerField {

	public IntRangeField(EditForm form, String label, int min, int max, int initial) {
		super(form, label, min, max, initial);
	}
}
