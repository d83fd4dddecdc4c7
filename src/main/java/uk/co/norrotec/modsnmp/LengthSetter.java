package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class LengthSetter implements ValueSetter {

	private EntrySettings owner;

	LengthSetter(EntrySettings settings) {

		super();
		owner = settings;
	}

	@Override
	public final void accept(Object value) {

		final Integer i = (Integer) value;

		// The parsed integer is stored in the settings' address field.
		this.owner.address = i;
	}
}
