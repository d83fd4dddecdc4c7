package uk.co.norrotec.util;

/**
 * One rule of a FilteredLogger: messages of a level that its matcher accepts are logged at
 * another level, under the tag's logger name when it has one.
 */
final class SerialException
{
    final FilteredLogger owner;
    final LogLevel level;
    final RuleMatcher matcher;
    final LogLevel outLevel;
    final String tag;

    SerialException(FilteredLogger owner, LogLevel level, RuleMatcher matcher, LogLevel outLevel, String tag)
    {
	this.owner = owner;
	this.level = level;
	this.matcher = matcher;
	this.outLevel = outLevel;
	this.tag = tag;
    }
}
