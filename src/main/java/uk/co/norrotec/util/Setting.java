package uk.co.norrotec.util;

/**
 * A setting whose value can be read.
 */
public interface Setting
{
    Object getValue();
}
