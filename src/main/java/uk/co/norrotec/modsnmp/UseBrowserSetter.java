/*
 * Stores the configured use-browser flag in the useBrowser holder reached through the factory's
 * owner.
 */
package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class UseBrowserSetter implements ValueSetter {

	private ModuleFactory owner;

	UseBrowserSetter(ModuleFactory factory) {

		super();
		owner = factory;
	}

	@Override
	public final void accept(Object value) {

		final Boolean b = (Boolean) value;

		owner.owner.useBrowser.setValue(b);
	}
}
