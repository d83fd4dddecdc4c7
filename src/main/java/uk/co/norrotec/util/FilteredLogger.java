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
     * Add a rule to the log.  Messages of the level that the regular expression finds are
     * logged at outLevel, formatted by format, under code when it is not null.
     */
    public final void addRule(LogLevel level, String regex, String format, LogLevel outLevel, String code)
    {
	LogRule rule = null;
	RuleMatcher matcher = null;

	matcher = new RuleMatcher(regex, format);
	rule = new LogRule(level, matcher, outLevel, code);
	this.rules.add(rule);
    }

    /**
     * Rules are tried in the order they were added, and only the first match is applied. The level
     * must be equal, not at least as severe. Returns false when nothing matched, so the caller
     * forwards the original message unchanged.
     */
    private boolean dispatch(LogLevel level, String code, String message, Throwable thrown)
    {
	Iterator itor = this.rules.iterator();
	while (itor.hasNext()) {
	    LogRule rule = (LogRule)itor.next();

	    if (level != rule.level)
		continue;

	    // A null result means no match. Otherwise the returned text is logged in place of the
	    // original message.
	    String match = rule.matcher.match(message);
	    if (match == null)
		continue;

	    String ruleCode = code;
	    if (rule.code != null)
		ruleCode = rule.code;

	    // FATAL, DEBUG and TRACE outputs take no code, so it is lost. The throwable is kept
	    // only for FATAL and DEBUG. A FATAL, DEBUG or TRACE input remapped to ERROR, WARNING or
	    // INFO passes a null code unless the rule has one.
	    switch (rule.outLevel) {
	    case FATAL:
		if (thrown == null)
		    this.target.fatal(match);
		else
		    this.target.fatal(match, thrown);
		break;
	    case ERROR:
		this.target.error(ruleCode, match);
		break;
	    case WARNING:
		this.target.warn(ruleCode, match);
		break;
	    case INFO:
		this.target.info(ruleCode, match);
		break;
	    case DEBUG:
		if (thrown == null)
		    this.target.debug(match);
		else
		    this.target.debug(match, thrown);
		break;
	    case TRACE:
		this.target.trace(match);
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

    public final void error(String code, String message)
    {
	if (!dispatch(LogLevel.ERROR, code, message, null))
	    this.target.error(code, message);
    }

    public final void warn(String code, String message)
    {
	if (!dispatch(LogLevel.WARNING, code, message, null))
	    this.target.warn(code, message);
    }

    public final void info(String code, String message)
    {
	if (!dispatch(LogLevel.INFO, code, message, null))
	    this.target.info(code, message);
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
