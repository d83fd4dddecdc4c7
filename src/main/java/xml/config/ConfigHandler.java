/*
 * Drives a ConfigElement tree from SAX events, using a stack of ElementFrame objects linked
 * through parent. startElement checks the root name, then asks the current handler for a child. A
 * null handler makes the whole subtree ignored. Text is buffered per frame; on endElement it is
 * trimmed and given to setValue, then finish runs. A CodedException calls finish on every open
 * frame and stops the parse.
 */
package xml.config;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import uk.co.norrotec.util.CodedException;

/**
 * Event handler used when parsing a document with ConfigElement.
 */
final class ConfigHandler extends DefaultHandler {
    private final ConfigElement root;
    private final String rootName;

    private Locator locator;
    private ElementFrame current;

    ConfigHandler(String rootName, ConfigElement root) {
	this.rootName = rootName;
	this.root = root;
	locator = null;
	current = null;
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
	current.text.append(ch, start, length);
    }

    @Override
    public final void startElement(String namespaceUri,
				   String localName,
				   String qualifiedName,
				   Attributes atts)
	throws SAXException {
	ConfigElement handler;

	handler = null;
	if (current == null) {
	    if (!localName.equals(rootName))
		throw new SAXNotRecognizedException(localName
						    + ": Invalid root element");
	    handler = root;
	}
	else {
	    // A child of an element without a handler gets no handler either, so unknown subtrees are
	    // skipped rather than rejected.
	    if (current.handler != null) {
		try {
		    handler = current.handler.createChild(localName);
		}
		catch (CodedException ex) {
		    abort(current, ex.getMessage());
		}
	    }
	}
	current = new ElementFrame(handler, current);
	if (handler != null) {
	    String name;
	    String value;

	    // Attributes are read but not used.
	    for (int i = 0, n = atts.getLength(); i < n; ++i) {
		name = atts.getLocalName(i);
		value = atts.getValue(i);
	    }
	}
    }

    @Override
    public final void endElement(String namespaceUri,
				 String localName,
				 String qualifiedName)
	throws SAXException {
	String text;
	ConfigElement handler;

	try {
	    text = current.text.toString().trim();
	    if (text.equals(""))
		text = "";
	    handler = current.handler;
	    // setValue runs before finish. If it throws, abort still calls finish on this frame,
	    // because current has not yet been popped.
	    if (handler != null) {
		handler.setValue(text);
		handler.finish();
	    }
	    current = current.parent;
	}
	catch (CodedException ex) {
	    abort(current, ex.getMessage());
	}
    }

    /** Run the finish method on all open frames and then throw
     * SAXParseException error */
    private void abort(ElementFrame frame, String message) throws SAXException {
	while (frame != null) {
	    if (frame.handler != null)
		frame.handler.finish();
	    frame = frame.parent;
	}
	// DefaultHandler.fatalError throws the exception it is given, so parsing ends here.
	fatalError(new SAXParseException(message, locator));
    }

    @Override
    public final void setDocumentLocator(Locator locator) {
	this.locator = locator;
    }

    /**
     * Recoverable errors, and the warnings below, are thrown as well, so any parser complaint ends
     * the parse.
     */
    @Override
    public final void error(SAXParseException exception)
	throws SAXParseException {
	throw exception;
    }

    @Override
    public final void warning(SAXParseException exception)
	throws SAXParseException {
	throw exception;
    }
}
