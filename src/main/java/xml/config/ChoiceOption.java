package xml.config;

import uk.co.norrotec.util.CodedException;

/**
 * Config element that takes a string value from a choice of strings.
 */
public final class ChoiceOption extends ConfigElement {

    private ValueSetter setter;
    private String[] choices;

    /**
     * With this constructor, any string value is accepted.
     */
    public ChoiceOption(ValueSetter setter) {
	this(null, setter);
    }

    public ChoiceOption(String[] choices, ValueSetter setter) {
	this.choices = choices;
	this.setter = setter;
    }

    @Override
    public final void setValue(String text) throws CodedException {
	if (choices != null) {
	    for (String candidate: choices)
		if (candidate.equalsIgnoreCase(text)) {
		    setter.accept(candidate);
		    return;
		}
	    throw new CodedException(text + ": Invalid value");
	}
	// Without choices any text, including empty, is passed on.
	setter.accept(text);
    }
}
