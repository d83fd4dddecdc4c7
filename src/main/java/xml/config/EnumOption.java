/*
 * Config element that converts its text to the constant of the given enum class with exactly that
 * case-sensitive name and passes it to the setter. An unknown name becomes a CodedException.
 */
package xml.config;

import uk.co.norrotec.util.CodedException;

/**
 * An config element with an enum value
 */
public final class EnumOption extends ConfigElement {

    @SuppressWarnings("rawtypes")
    private Class enumType;

    private ValueSetter setter;

    @SuppressWarnings("rawtypes")
    public EnumOption(Class enumType, ValueSetter setter) {
	this.enumType = enumType;
	this.setter = setter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void setValue(String value) throws CodedException {
	try {
	    setter.accept(Enum.valueOf(enumType, value));
	}
	catch (IllegalArgumentException ex) {
	    throw new CodedException(value + ": Invalid value");
	}
    }

}
