/*
 * Checked exception that carries an optional code string alongside its message.
 */
package uk.co.norrotec.util;

/**
 * Exception with coded error message.
 */
public final class CodedException extends Exception implements Coded
 {
    private final String code;

    public CodedException(String message)
    {
	super(message);
	// With no code given, getCode returns null for this instance.
	this.code = null;
    }

    public CodedException(String code, String message)
    {
	super(message);
	this.code = code;
    }

    // For interface Coded
    public final String getCode()
    {
	return this.code;
    }
}
