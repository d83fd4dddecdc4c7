package uk.co.norrotec.modsnmp;

final class StringSetter implements xml.config.ValueSetter {
	private LogSettings target;

	StringSetter(LogSettings target) {
		this.target = target;
	}

	@Override
	public void accept(Object value) {
		// Config setter that stores the parsed string as the log file name.
		target.settings.fileName = (String) value;
	}
}
