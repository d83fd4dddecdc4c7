package uk.co.norrotec.util;

/**
 * Facts about the operating system the program runs on.
 */
public final class Platform
{
    private Platform()
    {
    }

    public static boolean isWindows()
    {
	return System.getProperty("os.name", "").startsWith("Windows");
    }
}
