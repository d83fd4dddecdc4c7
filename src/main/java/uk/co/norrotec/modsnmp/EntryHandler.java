/*
 * Config handler for an entry list: construction empties the model's entries, each "entry" child
 * is parsed by an EntryParser reporting to an EntryAddListener, any other child name throws, and
 * finish rebuilds the model.
 */
package uk.co.norrotec.modsnmp;

import uk.co.norrotec.util.CodedException;
import xml.config.ConfigElement;

final class EntryHandler extends ConfigElement {
	final EntryListModel model;

	EntryHandler(EntryListModel model) {
		this.model = model;
		model.entries.clear();
	}

	@Override
	public ConfigElement createChild(String elementName) throws CodedException {
		if (elementName.equals("entry")) {
			EntryAddListener listener;

			listener = new EntryAddListener(this);
			return new EntryParser(listener);
		}
		throw new CodedException(elementName + ": Invalid element");
	}

	@Override
	public void finish() {
		model.rebuild();
	}
}
