package xml.config;

import uk.co.norrotec.util.CodedException;

/**
 * An config element that takes a boolean value.
 */
public final class BooleanOption extends ConfigElement {

    private final ValueSetter setter;

    public BooleanOption(ValueSetter setter) {
	this.setter = setter;
    }

    @Override
    public final void setValue(String value) throws CodedException {
	// Only "true", in any case, gives true; anything else, including empty text, gives false,
	// never an error.
	setter.accept(Boolean.parseBoolean(value));
    }

}
