/*
 * Config value setter that casts the parsed value to AuthProtocol and stores it on the user
 * builder.
 */
package uk.co.norrotec.modsnmp;

import snmp.agent.AuthProtocol;

final class AuthProtocolSetter implements xml.config.ValueSetter {
	private UsmUserBuilder target;

	AuthProtocolSetter(UsmUserBuilder target) {
		this.target = target;
	}

	@Override
	public void accept(Object value) {
		target.authProtocol = (AuthProtocol) value;
	}
}
