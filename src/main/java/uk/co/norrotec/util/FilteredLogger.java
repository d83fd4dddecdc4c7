package uk.co.norrotec.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Logger that filters messages.  This never actually creates a log, but instead
 * forwards the messages to another logger.
 */
public final class FilteredLogger implements Logger
{
    private final Logger target;
    private final List rules;

    public FilteredLogger(Logger target)
    {
	this.target = target;
	this.rules = new ArrayList();
    }

    /**
     * Add a rule to the log.  The level, logger and pattern are used to
     * match messages.
     */
    public final void addRule(LogLevel level, String logger, String pattern, LogLevel outLevel, String code)
    {
	SerialException rule = null;
	RuleMatcher matcher = null;

	matcher = new RuleMatcher(logger, pattern);
	rule = new SerialException(this, level, matcher, outLevel, code);
	this.rules.add(rule);
    }

    /**
     * Rules are tried in the order they were added, and only the first match is applied. The level
     * must be equal, not at least as severe. Returns false when nothing matched, so the caller
     * forwards the original message unchanged.
     */
    private boolean dispatch(LogLevel level, String logger, String message, Throwable thrown)
    {
	Iterator itor = this.rules.iterator();
	while (itor.hasNext()) {
	    SerialException rule = (SerialException)itor.next();

	    if (level != rule.level)
		continue;

	    // A null result means no match. Otherwise the returned text is logged in place of the
	    // original message.
	    String match = rule.matcher.match(message);
	    if (match == null)
		continue;

	    String realLogger = logger;
	    if (rule.tag != null)
		realLogger = rule.tag;

	    // FATAL, DEBUG and TRACE outputs take no logger name, so it is lost. The throwable is kept
	    // only for FATAL and DEBUG. A FATAL, DEBUG or TRACE input remapped to ERROR, WARNING or
	    // INFO passes a null logger name unless the rule has a tag.
	    switch (rule.outLevel) {
	    case FATAL:
		if (thrown == null)
		    rule.owner.target.fatal(match);
		else
		    rule.owner.target.fatal(match, thrown);
		break;
	    case ERROR:
		rule.owner.target.error(realLogger, match);
		break;
	    case WARNING:
		rule.owner.target.warn(realLogger, match);
		break;
	    case INFO:
		rule.owner.target.info(realLogger, match);
		break;
	    case DEBUG:
		if (thrown == null)
		    rule.owner.target.debug(match);
		else
		    rule.owner.target.debug(match, thrown);
		break;
	    case TRACE:
		rule.owner.target.trace(match);
		break;
	    default:
		// Ignore
	    }
	    // Still reached for NONE, so the message is consumed without being logged.
	    return true;
	}
	
	return false;
    }

    public final void fatal(String message)
    {
	if (!dispatch(LogLevel.FATAL, null, message, null))
	    this.target.fatal(message);
    }

    public final void fatal(String message, Throwable thrown)
    {
	if (!dispatch(LogLevel.FATAL, null, message, thrown))
	    this.target.fatal(message, thrown);
    }

    public final void error(String logger, String message)
    {
	if (!dispatch(LogLevel.ERROR, logger, message, null))
	    this.target.error(logger, message);
    }

    public final void warn(String logger, String message)
    {
	if (!dispatch(LogLevel.WARNING, logger, message, null))
	    this.target.warn(logger, message);
    }

    public final void info(String logger, String message)
    {
	if (!dispatch(LogLevel.INFO, logger, message, null))
	    this.target.info(logger, message);
    }

    public final void debug(String message)
    {
	if (!dispatch(LogLevel.DEBUG, null, message, null))
	    this.target.debug(message);
    }

    public final void debug(String message, Throwable thrown)
    {
	if (!dispatch(LogLevel.DEBUG, null, message, thrown))
	    this.target.debug(message, thrown);
    }

    public final void trace(String message)
    {
	if (!dispatch(LogLevel.TRACE, null, message, null))
	    this.target.trace(message);
    }

    public final void flush()
    {
	this.target.flush();
    }
}
