/*
 * Config value setter that turns a type name into an SnmpType by comparing it with each constant's
 * toString, storing the first match on the parser.
 */
package uk.co.norrotec.modsnmp;

import snmp.agent.SnmpType;
import uk.co.norrotec.util.CodedException;
import xml.config.ValueSetter;

final class SnmpTypeListener implements ValueSetter {
	private EntryParser target;

	SnmpTypeListener(EntryParser parser) {
		super();
		this.target = parser;
	}

	@Override
	public final void accept(Object value) throws CodedException {
		final String s = (String) value;
		// Takes the type name as MibEntry writes it.
		for (SnmpType type : SnmpType.values()) {
			if (type.toString().equals(s)) {
				this.target.type = type;
				return;
			}
		}
		// An unknown name, or a null one, ends here.
		throw new CodedException(s + ": No such SNMP type");
	}
}
