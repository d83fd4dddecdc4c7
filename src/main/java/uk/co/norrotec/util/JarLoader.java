package uk.co.norrotec.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds an isolated class loader over the program's own code and the listed jars and folders,
 * given relative to the folder that holds the program. Native libraries (.dll) in the list are
 * loaded through it when a class asks for them.
 */
public final class JarLoader
{
    private JarLoader()
    {
    }

    public static ClassLoader createClassLoader(List<String> paths)
    {
	try {
	    URL self = JarLoader.class.getProtectionDomain().getCodeSource().getLocation();
	    File home = new File(self.toURI()).getParentFile();
	    List<URL> urls = new ArrayList<URL>();
	    final List<File> libraries = new ArrayList<File>();
	    urls.add(self);
	    for (String path : paths) {
		File file = new File(home, path);
		if (path.endsWith(".dll"))
		    libraries.add(file);
		else
		    urls.add(file.toURI().toURL());
	    }
	    return new URLClassLoader(urls.toArray(new URL[urls.size()]), ClassLoader.getSystemClassLoader().getParent()) {
		@Override
		protected String findLibrary(String name) {
		    String file = System.mapLibraryName(name);
		    for (File library : libraries)
			if (library.getName().equals(file))
			    return library.getAbsolutePath();
		    return null;
		}
	    };
	} catch (java.net.URISyntaxException e) {
	    throw new IllegalStateException(e);
	} catch (MalformedURLException e) {
	    throw new IllegalStateException(e);
	}
    }
}
