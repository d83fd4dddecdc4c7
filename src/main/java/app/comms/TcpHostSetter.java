package app.comms;

import xml.config.ValueSetter;

/**
 * Listener to write the host name into the settings.
 */
final class TcpHostSetter implements ValueSetter {

    /** TCP Settings node. */
    private TcpSettingsNode node;

    /**
     * Create the listener.
     * 
     * @param monitorNode TCP Settings node
     */
    TcpHostSetter(TcpSettingsNode monitorNode) {
        this.node = monitorNode;
    }

    /**
     * Set the host name.
     * 
     * @param value host name
     */
    public void accept(Object value) {
        // The value must be a String, or the cast throws. The host is written straight into the
        // node's settings and no change notification is fired.
        String name = (String) value;
        node.settings.host = name;
    }
}
