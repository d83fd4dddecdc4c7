package uk.co.norrotec.modsnmp;

import events.ChangeNotifier;
import events.ChangeListener;

import uk.co.norrotec.util.LogLevel2;

import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;

/**
 * Log destinations and levels, shared with listeners. By default only the terminal logs, at INFO.
 */
public final class LogSettings2
    implements XmlBodyWriter
{
    LogLevel2 terminalLevel;
    LogLevel2 fileLevel;
    String fileName;
    LogLevel2 syslogLevel;
    LogLevel2 windowsLevel;

    final ChangeNotifier listeners;
    final boolean traceAllowed;


    public LogSettings2 (final boolean _traceAllowed)
    {
        traceAllowed = _traceAllowed;

        terminalLevel = LogLevel2.INFO;
        fileLevel = LogLevel2.NONE;
        // An empty name is allowed while the file level is NONE.
        fileName = "";
        syslogLevel = LogLevel2.NONE;
        windowsLevel = LogLevel2.NONE;

        listeners = new ChangeNotifier ();
    }


    /**
     * Get the logging level for messages written to the terminal.
     *
     * @return the terminal logging level
     */
    public final LogLevel2 getTerminalLevel ()
    {
        return terminalLevel;
    }


    /**
     * The setters do not notify listeners; call notifyListeners after a batch of changes.
     */
    public final void setTerminalLevel (final LogLevel2 _terminalLevel)
    {
        terminalLevel = _terminalLevel;
    }


    /**
     * Get the logging level for messages written to a file.
     *
     * @return the file logging level
     */
    public final LogLevel2 getFileLevel ()
    {
        return fileLevel;
    }


    public final void setFileLevel (final LogLevel2 _fileLevel)
    {
        fileLevel = _fileLevel;
    }


    public final String getFileName ()
    {
        return fileName;
    }


    public final void setFileName (final String _fileName)
    {
        fileName = _fileName;
    }


    /**
     * Get the logging level for messages written to syslog.
     *
     * @return the syslog logging level
     */
    public final LogLevel2 getSyslogLevel ()
    {
        return syslogLevel;
    }


    public final void setSyslogLevel (final LogLevel2 _syslogLevel)
    {
        syslogLevel = _syslogLevel;
    }


    public final LogLevel2 getWindowsLevel ()
    {
        return windowsLevel;
    }


    public final void setWindowsLevel (final LogLevel2 _windowsLevel)
    {
        windowsLevel = _windowsLevel;
    }


    /**
     * Tell all registered listeners that the dataset has changed.
     */
    public final void notifyListeners ()
    {
        listeners.fire (this, false);
    }


    /**
     * Write settings to XML document.
     *
     * @param writer target for XML data
     */
    public final void writeContent (final XmlWriter writer)
    {
        // All five values are written whether or not their destination is active, so a file name
        // is kept even while file logging is off.
        writer.writeEnumElement ("terminallevel", terminalLevel);
        writer.writeEnumElement ("filelevel", fileLevel);
        writer.writeTextElement ("filename", fileName);
        writer.writeEnumElement ("sysloglevel", syslogLevel);
        writer.writeEnumElement ("windowslevel", windowsLevel);
    }


    public final void addListener (final ChangeListener listener)
    {
        listeners.addListener (listener);
    }
}
