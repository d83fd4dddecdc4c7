/*
 * Routes SNMP4J log calls into a FilteredLogger wrapped around the application Logger it is given.
 * Debug calls go out as trace, and info, warn, error and fatal go to the matching methods. The
 * level queries answer DEBUG or WARN from a flag fixed at construction. No SNMP4J log handlers are
 * exposed.
 */
package snmp.agent;

import java.util.Collections;
import java.util.Iterator;

import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogLevel;

import uk.co.norrotec.util.FilteredLogger;
import uk.co.norrotec.util.Logger;

/**
 * Adapter from SNMP4J logging to the application's standard logging.
 */
public final class SnmpLogAdapter implements LogAdapter {

    private final FilteredLogger logger;

    /**
     * Set only in the constructor, because setLogLevel ignores its argument; it alone decides
     * isDebugEnabled and both level getters.
     */
    private boolean debugEnabled;

    public SnmpLogAdapter(Logger context, boolean debugEnabled) {
	logger = new FilteredLogger(context);
	this.debugEnabled = debugEnabled;
	logger.addRule(uk.co.norrotec.util.LogLevel.WARNING,
		       "usmStats.*",
		       "%s",
		       uk.co.norrotec.util.LogLevel.TRACE,
		       null);
    }

    public final void debug(Object message) {
	logger.trace(message.toString());
    }

    public final void info(Object message) {
	logger.info(null, message.toString());
    }

    public final void warn(Object message) {
	logger.warn(null, message.toString());
    }

    public final void error(Object message) {
	logger.error(null, message.toString());
    }

    /**
     * The message is logged at error level without the throwable, and the stack trace goes out
     * only with a debug-level copy of the message.
     */
    public final void error(Object message, Throwable thrown) {
	logger.error(null, message.toString());
	logger.debug(message.toString(), thrown);
    }

    public final void fatal(Object message) {
	logger.fatal(message.toString());
    }

    public final void fatal(Object message, Throwable thrown) {
	logger.fatal(message.toString(), thrown);
    }

    public final Iterator getLogHandler() {
	return Collections.EMPTY_LIST.iterator();
    }

    public final LogLevel getLogLevel() {
	if (debugEnabled)
	    return LogLevel.DEBUG;
	return LogLevel.WARN;
    }

    public final LogLevel getEffectiveLogLevel() {
	if (debugEnabled)
	    return LogLevel.DEBUG;
	return LogLevel.WARN;
    }

    public final String getName() {
	return "";
    }

    public final boolean isDebugEnabled() {
	return debugEnabled;
    }

    /**
     * Info and warn report enabled even when getLogLevel answers WARN, so SNMP4J still produces
     * those messages.
     */
    public final boolean isInfoEnabled() {
	return true;
    }

    public final boolean isWarnEnabled() {
	return true;
    }

    public final void setLogLevel(LogLevel ignore) {
	// This is a no-op.
    }

}
