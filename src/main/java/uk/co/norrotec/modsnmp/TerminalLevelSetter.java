/*
 * Config value setter that stores the parsed level as the log settings' terminal level.
 */
package uk.co.norrotec.modsnmp;

import uk.co.norrotec.util.LogLevel;

final class TerminalLevelSetter implements xml.config.ValueSetter {
	private LogConfigHandler target;

	TerminalLevelSetter(LogConfigHandler target) {
		this.target = target;
	}

	@Override
	public void accept(Object value) {
		LogLevel level = (LogLevel) value;
		// When trace isn't allowed, TRACE is quietly lowered to DEBUG, so the setting never holds
		// TRACE then.
		if (!target.settings.traceAllowed && level == LogLevel.TRACE) {
			level = LogLevel.DEBUG;
		}
		target.settings.terminalLevel = level;
	}
}
