package uk.co.norrotec.util;

import java.util.regex.Pattern;

/**
 * Matches a message against a regular expression and, on a match, formats the text to log
 * with the message as the format's argument.
 */
final class RuleMatcher
{
    private final Pattern pattern;
    private final String format;

    RuleMatcher(String regex, String format)
    {
	this.pattern = Pattern.compile(regex);
	this.format = format;
    }

    /**
     * Returns null when the message doesn't match, otherwise the text to log.
     */
    String match(String message)
    {
	if (message == null || !pattern.matcher(message).find())
	    return null;
	return String.format(format, message);
    }
}
