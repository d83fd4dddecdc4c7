/*
 * Parses one configuration element describing a MIB entry. createChild returns a handler for each
 * of the oid, description, type and value children, which fill this object's fields. setValue then
 * requires empty text and all of oid, type and value, builds a MibEntry and passes it to the
 * callback.
 */
package uk.co.norrotec.modsnmp;

import org.snmp4j.smi.OID;

import snmp.agent.SnmpType;
import uk.co.norrotec.util.CodedException;
import xml.config.ChoiceOption;
import xml.config.ConfigElement;
import xml.config.ValueSetter;

final class EntryParser extends ConfigElement {

	private ValueSetter callback;
	OID oid;
	String description;
	SnmpType type;
	String value;

	EntryParser(ValueSetter callback) {

		super();
		this.callback = callback;
		// Description defaults to empty, so it is the only child that may be left out.
		this.description = "";
		this.oid = null;
		this.type = null;
		this.value = null;
	}

	@Override
	public final ConfigElement createChild(String s) {

		if (s.equals("oid"))
			return new ChoiceOption(new OidListener(this));
		if (s.equals("description"))
			return new ChoiceOption(new SettingsTextSetter(this));
		if (s.equals("type"))
			return new ChoiceOption(new SnmpTypeListener(this));
		if (s.equals("value"))
			return new ChoiceOption(new SettingsStringSetter(this));

		// Any other child name gives null.
		return null;
	}

	@Override
	public final void setValue(String s) throws CodedException {

		MibEntry entry;

		// The element itself may hold no text of its own, only children.
		if (s.equals("") == false)
			throw new CodedException("Value not allowed");

		if (this.oid == null)
			throw new CodedException("<oid> missing");

		if (this.type == null)
			throw new CodedException("<type> missing");

		if (this.value == null)
			throw new CodedException("<value> missing");

		entry = new MibEntry(this.oid);
		entry.setDescription(this.description);
		entry.setType(this.type);
		entry.parseValue(this.value);
		// The callback is reached only after all checks pass and parseValue returns without
		// throwing.
		this.callback.accept(entry);
	}
}
