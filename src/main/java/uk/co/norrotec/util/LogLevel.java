/*
 * Declared order fixes each constant's ordinal and compareTo order; reordering changes both.
 */
package uk.co.norrotec.util;

public enum LogLevel
{
    FATAL,
    ERROR,
    WARNING,
    INFO,
    DEBUG,
    TRACE,
    NONE;
}
