package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

/**
 * Setter for the integer first-instance setting.
 */
final class IntegerSettingSetter implements ValueSetter {
	/** The settings. */
	private EntrySettings settings;

	/** Constructs an instance of this class.
	 * 
	 * @param settings the settings
	 */
	IntegerSettingSetter(EntrySettings settings) {
		this.settings = settings;
	}

	/** <code>ValueSetter</code> implementation.
	 * 
	 * @param valObj	the value to set
	 */
	public final void accept(Object valObj){
		// The value must be an Integer; any other type throws ClassCastException.
		settings.firstInstance = (Integer) valObj;
	}
}
