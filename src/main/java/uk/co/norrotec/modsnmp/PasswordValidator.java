package uk.co.norrotec.modsnmp;

import java.io.UnsupportedEncodingException;

import javax.swing.Action;

import app.actions.StatusPanel;
import app.actions.TextFormatter;

/**
 * Validate a password
 * 
 */
public final class PasswordValidator implements TextFormatter {

	/**
	 * fieldName may be null. messages is only null-checked in recognise mode, so validation needs
	 * a non-null value.
	 */
	private final String fieldName;
	private final StatusPanel messages;

	/**
	 * Construct password validator.
	 * 
	 * Leading and trailing whitespace is stripped off the value before validating it. The
	 * value when converted to UTF-8 must be at least 8 bytes long or a validation error
	 * displays.
	 * 
	 * @param aFieldName
	 *            Field name for reporting validation errors
	 * @param someMessages
	 *            MessageArea to display validation errors
	 */
	public PasswordValidator(String aFieldName, StatusPanel someMessages) {
		fieldName = aFieldName;
		messages = someMessages;
	}

	/**
	 * Strip leading and trailing whitespace from the value, then check that it isn't empty
	 * and is at least 8 bytes long in UTF-8.
	 * 
	 * @param recognise
	 *            if true, the value is returned unchecked and any message is cleared
	 * @param value
	 *            Value to be validated
	 * @return Validated value, or null if it is invalid
	 */
	public final String format(String value, boolean recognise) {
		// Recognise mode skips all checks and returns the value untrimmed.
		if (recognise) {
			if (messages != null)
				messages.clear();
			return value;
		}
		// The trimmed value is returned, so surrounding spaces never reach the stored password.
		String trimmed = value.trim();
		if (trimmed.equals("")) {
			String errMsg = "Value missing";
			if (fieldName != null)
				errMsg = fieldName + ": " + errMsg;
			messages.showError(errMsg, new Action[0]);
			return null;
		}
		try {
			byte[] bytes = trimmed.getBytes("UTF-8");
			// Length counts UTF-8 bytes, not characters, so "éééé" is 4 characters but 8 bytes and
			// passes.
			if (bytes.length < 8) {
				String errMsg = "Must be at least 8 characters long";
				if (fieldName != null)
					errMsg = fieldName + ": " + errMsg;
				messages.showError(errMsg, new Action[0]);
				return null;
			}
			return trimmed;
		} catch (UnsupportedEncodingException e) {
			// unreachable, because UTF-8 is mandated in java.nio.charset.Charset
			throw new AssertionError("Unreachable");
		}
	} // format(String, boolean)

} // class PasswordValidator
