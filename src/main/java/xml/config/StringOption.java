package xml.config;

import uk.co.norrotec.util.CodedException;
import uk.co.norrotec.util.Bytes;

/**
 * A config element that takes a string value, parsed with
 * {@link Bytes#fromHex}.
 */
public final class StringOption extends ConfigElement {

    private final ValueSetter setter;

    public StringOption(ValueSetter setter) {
	this.setter = setter;
    }

    @Override
    public final void setValue(String value) throws CodedException {
	// The value arrives trimmed by ConfigHandler; an empty element gives an empty string.
	setter.accept(Bytes.fromHex(value));
    }

}
