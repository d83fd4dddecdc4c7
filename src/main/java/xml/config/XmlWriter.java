package xml.config;

import java.io.BufferedWriter;
import java.io.IOException;

import uk.co.norrotec.util.Bytes;

/**
 * Writes an XML document element by element, using BufferedWriter.
 * 
 * Special characters in text content are replaced by entities, and
 * codepoints that are not allowed in XML are dropped.
 */
public class XmlWriter {

    private final BufferedWriter out;

    /**
     * Number of open elements; each level indents two spaces, e.g. depth 3 gives 6 spaces.
     */
    private int depth;
    private boolean ended;
    /**
     * False only while "<name" is written and awaits either ">" or "/>".
     */
    private boolean elementOpen;

    /**
     * Write and element by calling a body writer.
     */
    public void writeElement(String name, XmlBodyWriter bodyWriter) {
	startElement(name);
	bodyWriter.writeContent(this);
	// Writes ">" if the body wrote nothing, so endElement then writes a full closing tag.
	closeStartTag();
	endElement(name);
    }

    public void writeTextElement(String name, String text) {
	try {
	    startElement(name);
	    writeText(text);
	    // Balances the increment in startElement; the closing tag follows the text on the same
	    // line.
	    depth--;
	    out.write("</" + name + ">");
	    out.newLine();
	}
	catch (IOException ex) {
	    throw XmlWriter.<RuntimeException>sneakyThrow(ex);
	}
    }

    /**
     * Write an element with a long content. The closing tag is written
     * immediately.
     */
    public void writeLongElement(String name, long value) {
	writeTextElement(name, Long.toString(value));
    }

    /**
     * Write an element with a boolean content. The closing tag is written
     * immediately.
     */
    public void writeBooleanElement(String name, boolean value) {
	writeTextElement(name, Boolean.toString(value));
    }

    /**
     * Write an element with an enum content. The closing tag is written
     * immediately.
     */
    public void writeEnumElement(String name, Enum value) {
	// EnumOption reads this back with Enum.valueOf, so it round-trips only when toString returns
	// the constant name.
	writeTextElement(name, value.toString());
    }

    /**
     * Write an element whose content is the bytes converted with
     * {@link Bytes#toHex}.
     */
    public void writeBytesElement(String name, byte[] bytes) {
	writeTextElement(name, Bytes.toHex(bytes));
    }

    /**
     * Start a compound element.
     */
    public void startElement(String name) {
	try {
	    // A parent's start tag must get its ">" before a child is written inside it.
	    closeStartTag();
	    writeIndent();
	    out.write("<" + name);
	    elementOpen = false;
	    depth++;
	}
	catch (IOException ex) {
	    throw XmlWriter.<RuntimeException>sneakyThrow(ex);
	}
    }

    /**
     * End a compound element
     */
    public void endElement(String name) {
	try {
	    // Decremented first so the closing tag lines up with its start tag.
	    depth--;
	    if (elementOpen) {
		writeIndent();
		out.write("</" + name + ">");
		out.newLine();
	    }
	    else {
		// No content was written, so the element self-closes.
		out.write("/>");
		out.newLine();
		elementOpen = true;
	    }
	}
	catch (IOException ex) {
	    throw XmlWriter.<RuntimeException>sneakyThrow(ex);
	}
    }

    private void closeStartTag() {
	try {
	    if (!elementOpen) {
		out.write(">");
		out.newLine();
		elementOpen = true;
	    }
	}
	catch (IOException ex) {
	    throw XmlWriter.<RuntimeException>sneakyThrow(ex);
	}
    }

    private void writeIndent() throws IOException {
	int nSpaces;

	nSpaces = 2 * depth;
	for (int i = 0; i < nSpaces; ++i)
	    out.write(' ');
    }

    private void writeText(String text) throws IOException {
	out.write(">");
	elementOpen = true;

	int index = 0;
	while (index < text.length()) {
	    int cp = text.codePointAt(index);
	    index += Character.charCount(cp);

	    // Only characters allowed in XML 1.0 are kept; others, such as control characters or
	    // unpaired surrogates, are dropped silently.
	    if (cp == 0x9 || cp == 0xa || cp == 0xd ||
		(cp >= 0x20 && cp <= 0xd7ff) ||
		(cp >= 0xe000 && cp <= 0xfffd) ||
		(cp >= 0x10000 && cp <= 0x10ffff)) {
		// Both quote kinds are escaped as well as &, < and >.
		switch (cp) {
		case 0x26:
		    out.write("&amp;");
		    break;
		case 0x3c:
		    out.write("&lt;");
		    break;
		case 0x3e:
		    out.write("&gt;");
		    break;
		case 0x22:
		    out.write("&quot;");
		    break;
		case 0x27:
		    out.write("&apos;");
		    break;
		default:
		    out.write(Character.toChars(cp));
		}
	    }
	}
    }

    XmlWriter(BufferedWriter out, int indent) {
	this.out = out;
	this.depth = 0;
	// True so the first startElement writes no stray ">".
	this.elementOpen = true;
	this.ended = false;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
	throws T {
	throw (T) thrown;
    }

}
