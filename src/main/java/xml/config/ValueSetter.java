package xml.config;

import uk.co.norrotec.util.CodedException;

/**
 * Functional interface used within {@link ConfigElement}
 */
public interface ValueSetter {
    /**
     * Gets the parsed value; a CodedException here aborts parsing with the file line.
     */
    void accept(Object o) throws CodedException;
}
