package app.comms;

import xml.config.ValueSetter;

/**
 * Listener to write the value into the settings.
 */
final class StopBitsSetter implements ValueSetter {

    /** Serial Settings node. */
    private SerialSettingsNode target;

    /**
     * Create the listener.
     * 
     * @param node serial settings node
     */
    StopBitsSetter(SerialSettingsNode node) {
        this.target = node;
    }

    /**
     * Set the value.
     * 
     * @param value stop bits as a decimal string
     */
    public void accept(Object value) {
        String stopBits = (String) value;
        // The value must be a plain decimal string, for example "2" becomes 2. Null, spaces
        // or other text throw NumberFormatException.
        target.settings.stopBits = Integer.parseInt(stopBits);
    }
}
