package uk.co.norrotec.util;

/**
 * Reports into a log4j logger, whose appenders are the configured log destinations. A message
 * with a code is logged with the code in front.
 */
public final class LoggerReporter implements Logger
{
    private final org.apache.log4j.Logger log;

    public LoggerReporter(org.apache.log4j.Logger log)
    {
	this.log = log;
    }

    private static String text(String code, String message)
    {
	return code == null ? message : code + ": " + message;
    }

    public void fatal(String message)
    {
	log.fatal(message);
    }

    public void fatal(String message, Throwable thrown)
    {
	log.fatal(message, thrown);
    }

    public void error(String code, String message)
    {
	log.error(text(code, message));
    }

    public void warn(String code, String message)
    {
	log.warn(text(code, message));
    }

    public void info(String code, String message)
    {
	log.info(text(code, message));
    }

    public void debug(String message)
    {
	log.debug(message);
    }

    public void debug(String message, Throwable thrown)
    {
	log.debug(message, thrown);
    }

    public void trace(String message)
    {
	log.trace(message);
    }

    public void flush()
    {
    }
}
