package uk.co.norrotec.util;

/**
 * Reports an exception that no code caught as a fatal error.
 */
public final class UncaughtHandler implements Thread.UncaughtExceptionHandler
{
    private final Logger logger;

    public UncaughtHandler(Logger logger)
    {
	this.logger = logger;
    }

    public void uncaughtException(Thread thread, Throwable thrown)
    {
	logger.fatal("Unexpected error in " + thread.getName(), thrown);
    }
}
