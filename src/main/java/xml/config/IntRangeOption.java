/*
 * Config element that parses its text as a long and passes it to the setter as an int when it lies
 * within min to max inclusive. Anything else throws a CodedException.
 */
package xml.config;

import uk.co.norrotec.util.CodedException;

/**
 * Config element that takes an integer value in a given range
 */
public final class IntRangeOption extends ConfigElement {

    private final ValueSetter setter;
    private final int min;
    private final int max;
    private final int radix;

    private IntRangeOption(int min, int max, int radix, ValueSetter setter) {
	this.setter = setter;
	this.min = min;
	this.max = max;
	this.radix = 10;
    }

    public IntRangeOption(int min, int max, ValueSetter setter) {
	this(min, max, 10, setter);
    }

    @Override
    public final void setValue(String value) throws CodedException {
	long work;

	try {
	    work = Long.parseLong(value, radix == 0 ? 10 : radix);
	    // Parsing as a long means text beyond the int range gets the range message rather than the
	    // number message. For example, 3000000000 with max 100 reports the range.
	    if (work < min || work > max)
		throw new CodedException(value + ": Value must be in the range "
					 + min + " to " + max);
	    setter.accept((int) work);
	}
	catch (NumberFormatException ex) {
	    throw new CodedException(value
				     + ": Value must be a number in the range "
				     + min + " to " + max);
	}
    }

}
