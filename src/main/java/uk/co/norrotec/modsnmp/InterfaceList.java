/*
 * Holds the transport, host and port the SNMP agent listens on, starting as udp, an empty host and
 * port 161. writeContent writes them as three elements, and createNode reads them back. Listeners
 * are notified once after setTarget and once after a whole element has been read.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeListener;
import events.ChangeNotifier;
import xml.config.ChoiceOption;
import xml.config.ConfigElement;
import xml.config.IntRangeOption;
import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;

/**
 * Where the SNMP agent listens: transport ("udp" or "tcp"), host and port.
 */
public final class InterfaceList implements XmlBodyWriter {
    /**
     * Reading accepts only udp or tcp here.
     */
    private String type;
    private String host;
    private int port;
    private final ChangeNotifier listeners;

    public InterfaceList() {
        type = "udp";
        host = "";
        port = 161;
        listeners = new ChangeNotifier();
    }

    public String getType() {
        return type;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * Sets all three values and notifies the listeners.
     */
    public void setTarget(String type, String host, int port) {
        this.type = type;
        this.host = host;
        this.port = port;
        listeners.fire(this, false);
    }

    public void addListener(ChangeListener l) {
        listeners.addListener(l);
    }

    @Override
    public void writeContent(XmlWriter out) {
        out.writeTextElement("type", type);
        out.writeTextElement("host", host);
        // Written as a long; reading parses it back as an int in 1 to 65535.
        out.writeLongElement("port", port);
    }

    /**
     * Reads what writeContent wrote; the listeners are notified once at the end.
     */
    public ConfigElement createNode() {
        return new ConfigElement() {
            @Override
            public ConfigElement createChild(String name) {
                if (name.equals("type")) {
                    // These lambdas set the fields without notifying, so listeners hear only once,
                    // from finish.
                    return new ChoiceOption(new String[] { "udp", "tcp" }, v -> type = (String) v);
                }
                if (name.equals("host")) {
                    return new ChoiceOption(v -> host = (String) v);
                }
                if (name.equals("port")) {
                    return new IntRangeOption(1, 65535, v -> port = (Integer) v);
                }
                return null;
            }

            @Override
            public void finish() {
                // Fires even when some child elements were absent, in which case the earlier
                // values remain.
                listeners.fire(InterfaceList.this, false);
            }
        };
    }
}
