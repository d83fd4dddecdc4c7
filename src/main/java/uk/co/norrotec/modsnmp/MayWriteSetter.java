package uk.co.norrotec.modsnmp;

final class MayWriteSetter implements xml.config.ValueSetter {
	private UsmUserBuilder target;

	MayWriteSetter(UsmUserBuilder target) {
		this.target = target;
	}

	@Override
	public void accept(Object value) {
		// Config setter that stores the parsed flag as the user's write permission.
		target.mayWrite = (Boolean) value;
	}
}
