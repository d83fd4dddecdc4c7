package uk.co.norrotec.util;

/**
 * The text shown to the user for an exception: its code, if it has one, and its message, or
 * its class name when it has no message.
 */
public final class ExceptionUtil
{
    private ExceptionUtil()
    {
    }

    public static String getMessage(Throwable thrown)
    {
	String message = thrown.getMessage();
	if (message == null || message.length() == 0)
	    message = thrown.getClass().getName();
	if (thrown instanceof Coded && ((Coded) thrown).getCode() != null)
	    message = ((Coded) thrown).getCode() + ": " + message;
	return message;
    }
}
