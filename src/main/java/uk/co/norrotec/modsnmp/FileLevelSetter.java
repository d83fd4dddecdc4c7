/*
 * Config setter that stores the parsed log level as the file log level in the shared log settings.
 */
package uk.co.norrotec.modsnmp;

import uk.co.norrotec.util.LogLevel;
import xml.config.ValueSetter;

final class FileLevelSetter implements ValueSetter {

	@SuppressWarnings("synthetic-access")
	private LogConfigHandler owner;
	
	FileLevelSetter(LogConfigHandler anOwner) {
		owner = anOwner;
	}

	@SuppressWarnings("synthetic-access")
	public final void accept(Object value) {
		// The traceAllowed flag is read as each value arrives, so with tracing not allowed a TRACE
		// from the file is stored as DEBUG.
		LogLevel level = (LogLevel) value;
		// trace logging is only used when it is allowed
		if (!owner.settings.traceAllowed && level == LogLevel.TRACE)
			level = LogLevel.DEBUG;
		owner.settings.fileLevel = level;
	} // accept(Object)
		
}
