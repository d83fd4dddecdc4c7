package app.comms;

import xml.config.ValueSetter;

/**
 * Listener to write the value into the settings.
 */
final class WordRegistersSetter implements ValueSetter {

    /** Node. */
    private ProtocolOptionsNode owner;

    /**
     * Create the listener.
     * 
     * @param node settings node
     */
    WordRegistersSetter(ProtocolOptionsNode node) {
        this.owner = node;
    }

    /**
     * Set the value.
     * 
     * @param value new value
     */
    public void accept(Object value) {
        Boolean wordRegisters = (Boolean) value;
        // Only the node's wordRegisters field is written, whatever the value represents. The value
        // must be a Boolean.
        owner.wordRegisters = wordRegisters;
    }
}
