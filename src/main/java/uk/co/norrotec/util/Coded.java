package uk.co.norrotec.util;

/**
 * Something that carries an error code, such as SN002.
 */
public interface Coded
{
    String getCode();
}
