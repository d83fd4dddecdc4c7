package uk.co.norrotec.util;

/**
 * The program's version, as the build wrote it into the jar's manifest.
 */
public final class AppVersion
{
    private AppVersion()
    {
    }

    public static String get()
    {
	String version = AppVersion.class.getPackage().getImplementationVersion();
	return version != null ? version : "development";
    }
}
