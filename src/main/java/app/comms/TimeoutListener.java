package app.comms;

import xml.config.ValueSetter;

/**
 * Listener to write the value into the settings.
 */
final class TimeoutListener implements ValueSetter {

    /** Serial Settings node. */
    private SerialSettingsNode target;

    /**
     * Create the listener.
     * 
     * @param node serial settings node
     */
    TimeoutListener(SerialSettingsNode node) {
        this.target = node;
    }

    /**
     * Set the value.
     * 
     * @param value timeout as a decimal string
     */
    public void accept(Object value) {
        String timeout = (String) value;
        // The value must be a plain decimal string, for example "1000" becomes 1000. Null, spaces
        // or other text throw NumberFormatException.
        target.settings.stopBits = Integer.parseInt(timeout);
    }
}
