package app.comms;

import core.ProtocolOptions;
import core.RegisterEncoder;
import events.ChangeListener;
import events.ChangeNotifier;
import xml.config.ConfigElement;
import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;

/**
 * Holds the general communications settings.
 */
public final class SettingsHolder implements XmlBodyWriter, uk.co.norrotec.util.Setting {

    /** Settings. */
    ProtocolOptions settings;

    /** Change listeners. */
    final ChangeNotifier listeners;

    /**
     * Create the settings holder.
     */
    public SettingsHolder() {
        settings = new ProtocolOptions();
        listeners = new ChangeNotifier();
    }

    /**
     * Get the settings.
     * 
     * @return settings
     */
    public ProtocolOptions getFormat() {
        return settings;
    }

    /**
     * Replace the settings, notifying listeners if they changed.
     * 
     * @param value new settings
     */
    public void setFormat(ProtocolOptions value) {
        // The value must not be null, since equals is called on it. Listeners are fired only when
        // the settings actually differ, so setting an equal value is silent.
        if (!value.equals(this.settings)) {
            this.settings = value;
            listeners.fire(this, false);
        }
    }

    public void writeContent(XmlWriter out) {
        // Only these three flags are written.
        out.writeTextElement("littleendian", Boolean.toString(settings.isLittleEndian()));
        out.writeTextElement("wordregisters", Boolean.toString(settings.isWordRegisters()));
        out.writeTextElement("wordcount", Boolean.toString(settings.isWordCount()));
    }

    public ConfigElement createElement() {
        return new ProtocolOptionsNode(this);
    }

    /**
     * Get the settings as the encoder of the interface's register values.
     * 
     * @return settings
     */
    public RegisterEncoder getEncoder() {
        return settings;
    }

    public void addListener(ChangeListener listener) {
        listeners.addListener(listener);
    }

    public void setValue(Object value) {
        // Anything other than a ProtocolOptions throws ClassCastException.
        setFormat((ProtocolOptions) value);
    }

    public Object getValue() {
        // This returns the held object itself, not a copy.
        return settings;
    }
}
