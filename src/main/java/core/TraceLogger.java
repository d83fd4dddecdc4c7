package core;

/**
 * Where the frame trace goes. Frames are formatted only while it is enabled.
 */
public interface TraceLogger
    {
    boolean isEnabled();

    /**
     * @param timestamp When the line happened, or null
     * @param line The trace line
     */
    void log(String timestamp, String line);
    }
