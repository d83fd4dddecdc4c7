package uk.co.norrotec.modsnmp;

import uk.co.norrotec.util.LogLevel;
import config.ValueSetter;

final class LogLevelListener implements ValueSetter {

	@SuppressWarnings("synthetic-access")
	private LogSettings owner;
	
	LogLevelListener(LogSettings anOwner) {
		owner = anOwner;
	}

	@SuppressWarnings("synthetic-access")
	public final void accept(Object value) {
		// The value must be a LogLevel. When tracing isn't allowed, TRACE is stored as DEBUG.
		LogLevel level = (LogLevel) value;
		// trace logging is only used when it is allowed
		if (!owner.settings.traceAllowed && level == LogLevel.TRACE)
			level = LogLevel.DEBUG;
		owner.settings.logLevel = level;
	} // accept(Object)
		
}
