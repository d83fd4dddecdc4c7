package uk.co.norrotec.util;

/**
 * One rule of a FilteredLogger: messages of a level that its matcher accepts are logged at
 * another level, under the tag's logger name when it has one.
 */
final class SerialException
{
    final FilteredLogger owner;
    final LogLevel2 level;
    final RuleMatcher matcher;
    final LogLevel2 outLevel;
    final String tag;

    SerialException(FilteredLogger owner, LogLevel2 level, RuleMatcher matcher, LogLevel2 outLevel, String tag)
    {
	this.owner = owner;
	this.level = level;
	this.matcher = matcher;
	this.outLevel = outLevel;
	this.tag = tag;
    }
}
