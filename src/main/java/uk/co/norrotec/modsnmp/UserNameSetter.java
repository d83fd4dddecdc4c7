package uk.co.norrotec.modsnmp;

final class UserNameSetter implements xml.config.ValueSetter {
	private UsmUserBuilder target;

	UserNameSetter(UsmUserBuilder target) {
		this.target = target;
	}

	@Override
	public void accept(Object value) {
		// Config setter that stores the parsed text as the user's name.
		target.name = (String) value;
	}
}
