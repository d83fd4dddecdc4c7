package uk.co.norrotec.util;

/**
 * Looks up classes that are optional at run time.
 */
public final class Classes
{
    private Classes()
    {
    }

    public static boolean isAvailable(String className)
    {
	try {
	    Class.forName(className, false, Classes.class.getClassLoader());
	    return true;
	} catch (ClassNotFoundException e) {
	    return false;
	} catch (LinkageError e) {
	    return false;
	}
    }
}
