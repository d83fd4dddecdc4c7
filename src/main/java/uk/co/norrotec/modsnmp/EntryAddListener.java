/*
 * Receives each MibEntry built while reading configuration and puts it into the handler's model.
 */
package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class EntryAddListener implements ValueSetter {

	private EntryHandler owner;

	EntryAddListener(EntryHandler handler) {

		super();
		owner = handler;
	}

	@Override
	public final void accept(Object value) {

		final MibEntry entry = (MibEntry) value;

		owner.model.put(entry);
	}
}
