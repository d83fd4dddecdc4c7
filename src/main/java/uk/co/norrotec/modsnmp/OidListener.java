/*
 * Config setter that parses a text value as an SNMP OID and stores it in the entry parser's oid
 * field.
 */
package uk.co.norrotec.modsnmp;

import org.snmp4j.smi.OID;

import uk.co.norrotec.util.CodedException;
import xml.config.ValueSetter;

final class OidListener implements ValueSetter {
	private EntryParser target;

	OidListener(EntryParser parser) {
		super();
		this.target = parser;
	}

	@Override
	public final void accept(Object value) throws CodedException {
		// The value must be a String; any other type fails this cast before the try.
		final String s = (String) value;
		// Any parse failure becomes a CodedException naming the text.
		try {
			this.target.oid = new OID(s);
		} catch (Exception ex) {
			throw new CodedException("Invalid OID: " + s);
		}
	}
}
