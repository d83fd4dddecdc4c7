package app.comms;

import events.ChangeListener;
import events.ChangeNotifier;
import xml.config.ConfigElement;
import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;

/**
 * UDP host and port settings, with change notification.
 */
public final class UdpSettings implements XmlBodyWriter {

    /** Host name or IP address. */
    String host;
    
    /** Port. */
    int port;
    
    /** Listeners. */
    private final ChangeNotifier listeners;
    
    /**
     * Create the settings value.
     * 
     * @param newHost host name or IP address
     */
    public UdpSettings(String newHost) {
        this.host = newHost;
        // The port defaults to 502 until setPort is called.
        this.port = 502;
        this.listeners = new ChangeNotifier();
    }
    
    /**
     * Return the host name or IP address.
     * 
     * @return host name or IP address
     */
    public String getHost() {
        return host;
    }

    /**
     * Set the host name or IP address.
     * 
     * @param newValue host name or IP address
     */
    public void setHost(String newValue) {
        // newValue must not be null. Neither setter notifies listeners; callers must call
        // notifyListeners after setting both host and port.
        if (!newValue.equals(this.host)) {
            this.host = newValue;
        }
    }
    
    /**
     * Get the port.
     * 
     * @return port
     */
    public int getPort() {
        return port;
    }
    
    /**
     * Set the port.
     * 
     * @param newValue new value of port
     */
    public void setPort(int newValue) {
        if (newValue != this.port) {
            this.port = newValue;
        }
    }

    /**
     * Add a listener, told each time notifyListeners is called.
     * 
     * @param listener change listener
     */
    public void addListener(ChangeListener listener) {
        this.listeners.addListener(listener);
    }

    /**
     * Fire the listener notification. called after the host name and
     * port have been set. 
     */
    public void notifyListeners() {
        // This fires unconditionally, even when neither the host nor the port changed.
        this.listeners.fire(this, false);
    }
    
    public void writeContent(XmlWriter out) {
        out.writeTextElement("host", this.host);
        // The port is written as a long element, while the host is written as text.
        out.writeLongElement("port", this.port);
    }

    public ConfigElement createNode() {
        return new UdpSettingsNode(this);
    }
}
