/*
 * Parses the configured OID text into the settings target. Any parse failure becomes a
 * CodedException that carries the text.
 */
package uk.co.norrotec.modsnmp;

import org.snmp4j.smi.OID;

import lombok.SneakyThrows;
import uk.co.norrotec.util.CodedException;
import xml.config.ValueSetter;

final class OidValueSetter implements ValueSetter {

	private EntrySettings target;

	OidValueSetter(EntrySettings settings) {

		super();
		this.target = settings;
	}

	/**
	 * SneakyThrows lets the checked CodedException escape accept, whose signature declares none.
	 */
	@Override
	@SneakyThrows
	public final void accept(Object value) {

		final String s = (String) value;

		try {
			this.target.oid = new OID(s);
		} catch (Exception ex) {
			// The original exception is dropped; only the text is reported.
			throw new CodedException("Invalid OID: " + s);
		}
	}
}
