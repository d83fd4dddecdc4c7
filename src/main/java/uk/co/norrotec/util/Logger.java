package uk.co.norrotec.util;

/**
 * Destination of the program's messages: the user's dialogs, the status bar, log4j, or a
 * filter or multicast in front of them. Errors, warnings and infos carry the error code they
 * come from, or null.
 */
public interface Logger
{
    void fatal(String message);

    void fatal(String message, Throwable thrown);

    void error(String code, String message);

    void warn(String code, String message);

    void info(String code, String message);

    void debug(String message);

    void debug(String message, Throwable thrown);

    void trace(String message);

    void flush();

    /**
     * Forgets the errors shown so far, before a new attempt. Loggers that show none keep this.
     */
    default void clearErrors()
    {
    }
}
