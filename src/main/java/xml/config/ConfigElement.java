package xml.config;

import uk.co.norrotec.util.CodedException;

/**
 * Element used within {@link XmlFile} to model a configuration XML file using
 * SAX
 */
public abstract class ConfigElement {

    /**
     * Create a new child node. Returns null by default to indicate unknown child
     * element.
     */
    public ConfigElement createChild(String name) throws CodedException {
	// A null child is skipped with its subtree, not reported.
	return null;
    }

    /**
     * Set the content value. Throws a {@link CodedException} by default if the
     * value is non-empty.
     */
    public void setValue(String value) throws CodedException {
	// Content is trimmed first, so elements holding only children accept the whitespace between
	// them.
	if (!value.equals(""))
	    throw new CodedException(value + ": Value not allowed");
    }

    /**
     * End of the element, or parsing aborted. Does nothing by default.
     */
    public void finish() {
    }

}
