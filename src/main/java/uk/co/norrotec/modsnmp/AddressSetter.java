/*
 * Config value setter that stores the parsed Integer as the address of the entry settings it was
 * built with.
 */
package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class AddressSetter implements ValueSetter {

	private EntrySettings owner;

	AddressSetter(EntrySettings settings) {

		super();
		owner = settings;
	}

	@Override
	public final void accept(Object value) {

		final Integer i = (Integer) value;

		this.owner.address = i;
	}
}
