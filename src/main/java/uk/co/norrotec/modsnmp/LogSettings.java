package uk.co.norrotec.modsnmp;

import events.ChangeNotifier;
import events.ChangeListener;

import uk.co.norrotec.util.LogLevel;

import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;

/**
 * Log destinations and levels, shared with listeners. By default only the terminal logs, at INFO.
 */
public final class LogSettings
    implements XmlBodyWriter
{
    LogLevel terminalLevel;
    LogLevel fileLevel;
    String fileName;
    LogLevel syslogLevel;
    LogLevel windowsLevel;

    final ChangeNotifier listeners;
    final boolean traceAllowed;


    public LogSettings (final boolean _traceAllowed)
    {
        traceAllowed = _traceAllowed;

        terminalLevel = LogLevel.INFO;
        fileLevel = LogLevel.NONE;
        // An empty name is allowed while the file level is NONE.
        fileName = "";
        syslogLevel = LogLevel.NONE;
        windowsLevel = LogLevel.NONE;

        listeners = new ChangeNotifier ();
    }


    /**
     * Get the logging level for messages written to the terminal.
     *
     * @return the terminal logging level
     */
    public final LogLevel getTerminalLevel ()
    {
        return terminalLevel;
    }


    /**
     * The setters do not notify listeners; call notifyListeners after a batch of changes.
     */
    public final void setTerminalLevel (final LogLevel _terminalLevel)
    {
        terminalLevel = _terminalLevel;
    }


    /**
     * Get the logging level for messages written to a file.
     *
     * @return the file logging level
     */
    public final LogLevel getFileLevel ()
    {
        return fileLevel;
    }


    public final void setFileLevel (final LogLevel _fileLevel)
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
    public final LogLevel getSyslogLevel ()
    {
        return syslogLevel;
    }


    public final void setSyslogLevel (final LogLevel _syslogLevel)
    {
        syslogLevel = _syslogLevel;
    }


    public final LogLevel getWindowsLevel ()
    {
        return windowsLevel;
    }


    public final void setWindowsLevel (final LogLevel _windowsLevel)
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
