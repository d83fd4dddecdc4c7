package uk.co.norrotec.modsnmp;

import settings.ChoiceSetting;
import uk.co.norrotec.util.LogLevel;

/**
 * Choice of log level.
 * 
 * <p>
 * A subclass of the generic {@link ChoiceSetting} for selecting a log level.
 * The trace level is only offered when the config interface allows it.
 * </p>
 */
final class LogLevelChoice extends ChoiceSetting {
	/** The config interface */
	private LogSettingsPanel config;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param config
	 *            the config interface
	 * @param description
	 *            the name of this setting
	 * @param logTarget
	 *            the log destination named in the description
	 * @param mnemonic
	 *            the mnemonic key
	 */
	LogLevelChoice(LogSettingsPanel config, String description,
			String logTarget, int mnemonic) {
		// The level and name arrays share one order and length, so choice index i pairs name i
		// with level i. TRACE is last, so dropping it shifts no other index.
		super(description, config.traceAllowed
				? new LogLevel[] { LogLevel.NONE, LogLevel.FATAL,
				LogLevel.ERROR, LogLevel.WARNING, LogLevel.INFO,
				LogLevel.DEBUG, LogLevel.TRACE
				}
				: new LogLevel[] { LogLevel.NONE, LogLevel.FATAL,
				LogLevel.ERROR, LogLevel.WARNING, LogLevel.INFO,
				LogLevel.DEBUG
				},
				config.traceAllowed
				? new String[] { "None", "Fatal", "Error", "Warn", "Info",
						"Debug", "Trace"
						}
				: new String[] { "None", "Fatal", "Error", "Warn", "Info",
						"Debug"
						});
		this.config = config;
		setToolTip("Level to log to " + logTarget + " - 'None' to disable");
		setMnemonic(mnemonic);
	}

	/**
	 * Sets the level, using DEBUG in place of TRACE when tracing is not
	 * allowed.
	 * 
	 * @param logLevel
	 *            the level to be applied
	 */
	public final void applyLevel(LogLevel logLevel) {
		// TRACE is not among the choices when tracing is disallowed, so it is mapped to the
		// nearest offered level.
		if (!config.traceAllowed && logLevel == LogLevel.TRACE
		        )
			logLevel = LogLevel.DEBUG;
		super.setLevel(logLevel);
	}

	@Override
	public final void setLevel(Object logLevel) {
		// Every generic setLevel call goes through the TRACE downgrade; a value that is not a
		// LogLevel throws ClassCastException.
		applyLevel((LogLevel) logLevel);
	}
}
