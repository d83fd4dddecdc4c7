package uk.co.norrotec.modsnmp;

import uk.co.norrotec.util.LogLevel2;

final class LogLevelSetter implements xml.config.ValueSetter {
	private LogSettings target;

	LogLevelSetter(LogSettings target) {
		this.target = target;
	}

	@Override
	public void accept(Object value) {
		LogLevel2 level = (LogLevel2) value;
		// When tracing is not allowed, TRACE from the config is lowered to DEBUG.
		if (!target.settings.traceAllowed && level == LogLevel2.TRACE) {
			level = LogLevel2.DEBUG;
		}
		target.settings.windowsLevel = level;
	}
}
