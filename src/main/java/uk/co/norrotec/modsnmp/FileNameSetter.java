/*
 * Config setter that stores the parsed string as the log file name in the shared log settings.
 */
package uk.co.norrotec.modsnmp;

final class FileNameSetter implements xml.config.ValueSetter {
	private LogConfigHandler target;

	FileNameSetter(LogConfigHandler target) {
		this.target = target;
	}

	@Override
	public void accept(Object value) {
		target.settings.fileName = (String) value;
	}
}
