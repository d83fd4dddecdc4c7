package app.comms;

/**
 * Interface to provide application details, e.g., name, version.
 */
public interface AppInfo {

    /**
     * Get the app version.
     * 
     * @return version
     */
    String getVersion();
    
    /**
     * Get the app name.
     * 
     * @return app name
     */
    String getName();
    
    /**
     * Get a description of the app.
     * 
     * @return description
     */
    String getDescription();
}
