/*
 * Config value setter that stores the parsed byte array as the authentication key of the user
 * being built.
 */
package uk.co.norrotec.modsnmp;

final class AuthKeySetter implements xml.config.ValueSetter {
	private UsmUserBuilder target;

	AuthKeySetter(UsmUserBuilder target) {
		this.target = target;
	}

	@Override
	public void accept(Object value) {
		target.authKey = (byte[]) value;
	}
}
