package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

/**
 * Setter for the privacy key byte array.
 */
final class PrivKeySetter implements ValueSetter {
	/** The USM user builder. */
	private UsmUserBuilder panel;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param panel
	 *            the USM user builder
	 */
	PrivKeySetter(UsmUserBuilder panel) {
		this.panel = panel;
	}

	/**
	 * {@link ValueSetter} implementation.
	 * 
	 * @param valObj	the object to set
	 */
	public final void accept(Object valObj) {
		// The array reference is stored directly, so later changes to it by the caller are seen
		// here.
		panel.privKey = (byte[]) valObj;
	}
}
