package uk.co.norrotec.modsnmp;

import uk.co.norrotec.util.LogLevel2;
import xml.config.ValueSetter;

final class LogLevelListener implements ValueSetter {

	@SuppressWarnings("synthetic-access")
	private LogSettings owner;
	
	LogLevelListener(LogSettings anOwner) {
		owner = anOwner;
	}

	@SuppressWarnings("synthetic-access")
	public final void accept(Object value) {
		// The value must be a LogLevel2. When tracing isn't allowed, TRACE is stored as DEBUG.
		LogLevel2 level = (LogLevel2) value;
		// trace logging is only used when it is allowed
		if (!owner.settings.traceAllowed && level == LogLevel2.TRACE)
			level = LogLevel2.DEBUG;
		owner.settings.fileLevel = level;
	} // accept(Object)
		
}
