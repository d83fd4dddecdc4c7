package uk.co.norrotec.util;

/**
 * One rule of a FilteredLogger: messages of a level that its matcher accepts are logged at
 * another level, under the rule's code when it has one.
 */
final class LogRule
{
    final LogLevel level;
    final RuleMatcher matcher;
    final LogLevel outLevel;
    final String code;

    LogRule(LogLevel level, RuleMatcher matcher, LogLevel outLevel, String code)
    {
	this.level = level;
	this.matcher = matcher;
	this.outLevel = outLevel;
	this.code = code;
    }
}
