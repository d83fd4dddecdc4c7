/*
 * Fans each log call out to every logger registered through addReporter, passing the same
 * arguments unchanged and visiting the loggers in the order they were added. The loggers are kept
 * in a linked list that the methods share, and every call walks it from the start. When no logger
 * is registered, each call does nothing.
 */
package uk.co.norrotec.util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Multicast logger.  This allows multiple loggers to be used, and
 * ensures all log messages are forwarded to all loggers.
 */
public final class LoggerMulticast implements Logger
{
    /**
     * The same logger may appear more than once, and it then gets each message once per entry.
     */
    private final List loggers;

    public LoggerMulticast()
    {
        this.loggers = new LinkedList();
    }

    /**
     * Appends to the end of the list without checking for duplicates, so this logger is called
     * after every earlier one.
     */
    public final void addReporter(Logger logger)
    {
        this.loggers.add(logger);
    }

    /**
     * Removes only the first entry equal to logger, so a logger added twice stays registered once;
     * a logger that is not registered is ignored.
     */
    public final void removeReporter(Logger logger)
    {
        this.loggers.remove(logger);
    }

    public final void fatal(String message)
    {
        // There is no catch here or in the other methods, so an exception thrown by one logger
        // propagates and the loggers after it miss this message.
        Iterator itor = this.loggers.iterator();
        while (itor.hasNext()) {
            Logger logger = (Logger)itor.next();
            logger.fatal(message);
        }
    }

    public final void fatal(String message, Throwable e)
    {
        Iterator itor = this.loggers.iterator();
        while (itor.hasNext()) {
            Logger logger = (Logger)itor.next();
            logger.fatal(message, e);
        }
    }

    public final void error(String code, String message)
    {
        Iterator itor = this.loggers.iterator();
        while (itor.hasNext()) {
            Logger logger = (Logger)itor.next();
            logger.error(code, message);
        }
    }

    public final void warn(String code, String message)
    {
        Iterator itor = this.loggers.iterator();
        while (itor.hasNext()) {
            Logger logger = (Logger)itor.next();
            logger.warn(code, message);
        }
    }

    public final void info(String code, String message)
    {
        Iterator itor = this.loggers.iterator();
        while (itor.hasNext()) {
            Logger logger = (Logger)itor.next();
            logger.info(code, message);
        }
    }

    public final void debug(String message)
    {
        Iterator itor = this.loggers.iterator();
        while (itor.hasNext()) {
            Logger logger = (Logger)itor.next();
            logger.debug(message);
        }
    }

    public final void debug(String message, Throwable e)
    {
        Iterator itor = this.loggers.iterator();
        while (itor.hasNext()) {
            Logger logger = (Logger)itor.next();
            logger.debug(message, e);
        }
    }

    public final void trace(String message)
    {
        Iterator itor = this.loggers.iterator();
        while (itor.hasNext()) {
            Logger logger = (Logger)itor.next();
            logger.trace(message);
        }
    }

    public final void flush()
    {
        Iterator itor = this.loggers.iterator();
        while (itor.hasNext()) {
            Logger logger = (Logger)itor.next();
            logger.flush();
        }
    }
}
