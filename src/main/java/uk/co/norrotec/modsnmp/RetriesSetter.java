/*
 * Config setter that stores the parsed Integer as the retry count of the settings group.
 */
package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class RetriesSetter implements ValueSetter {

	private SettingsGroup owner;

	RetriesSetter(SettingsGroup group) {

		super();
		owner = group;
	}

	@Override
	public final void accept(Object value) {

		final Integer i = (Integer) value;

		owner.retries = i;
	}
}
