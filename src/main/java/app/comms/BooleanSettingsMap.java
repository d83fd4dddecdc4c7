package app.comms;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import uk.co.norrotec.util.ValueHolder;
import uk.co.norrotec.util.Setting;
import xml.config.ConfigElement;
import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;

/**
 * A map of named boolean settings.
 */
public final class BooleanSettingsMap implements XmlBodyWriter {

    /** Map of values. */
    Map values;

    /**
     * Create the empty map.
     */
    public BooleanSettingsMap() {

        // A HashMap is used, so writeContent emits entries in hash order, not insertion order.
        values = new HashMap();
    }

    /**
     * Create a boolean value to be set.
     * 
     * @param key key
     * @param value value
     * @return the value
     */
    public Setting putBoolean(String key, boolean value) {

        Setting boolValue = new ValueHolder(Boolean.valueOf(value));
        // An existing key is replaced. A Setting returned earlier for that key is no longer in the
        // map, so later changes to it are not written.
        values.put(key, boolValue);
        return boolValue;
    }

    /**
     * Get the value associated with the given key.
     * 
     * @param key key
     * @return the value, or null if none
     */
    public Setting getValue(String key) {
        return (Setting) values.get(key);
    }

    public void writeContent(XmlWriter out) {

        Iterator it = values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Setting setting = (Setting) entry.getValue();
            // Every stored value must be a non-null Boolean, or booleanValue throws.
            Boolean value = (Boolean) setting.getValue();
            String key = (String) entry.getKey();
            out.writeBooleanElement(key, value.booleanValue());
        }
    }

    public ConfigElement createNode() {
        return new NamedSettingsNode(this);
    }
}
