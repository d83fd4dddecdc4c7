package uk.co.norrotec.modsnmp;

final class BooleanFieldSetter implements xml.config.ValueSetter {
	private UsmUserBuilder target;

	BooleanFieldSetter(UsmUserBuilder target) {
		this.target = target;
	}

	@Override
	public void accept(Object value) {
		// Config setter that stores the parsed flag as the user's write permission.
		target.mayWrite = (Boolean) value;
	}
}
