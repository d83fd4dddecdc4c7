package uk.co.norrotec.modsnmp;

final class BytesSetter implements xml.config.ValueSetter {
	private UsmUserBuilder target;

	BytesSetter(UsmUserBuilder target) {
		this.target = target;
	}

	@Override
	public void accept(Object value) {
		// Config setter that stores the parsed bytes as the user's authentication key.
		target.authKey = (byte[]) value;
	}
}
