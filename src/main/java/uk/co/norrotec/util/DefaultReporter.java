package uk.co.norrotec.util;

/**
 * Reports to the terminal, before the configured log destinations are set up: errors and
 * warnings on standard error, information on standard output.
 */
public final class DefaultReporter implements Logger
{
    public void fatal(String message)
    {
	System.err.println(message);
    }

    public void fatal(String message, Throwable thrown)
    {
	System.err.println(message + ": " + ExceptionUtil.getMessage(thrown));
    }

    public void error(String code, String message)
    {
	System.err.println(message);
    }

    public void warn(String code, String message)
    {
	System.err.println(message);
    }

    public void info(String code, String message)
    {
	System.out.println(message);
    }

    public void debug(String message)
    {
    }

    public void debug(String message, Throwable thrown)
    {
    }

    public void trace(String message)
    {
    }

    public void flush()
    {
	System.out.flush();
	System.err.flush();
    }
}
