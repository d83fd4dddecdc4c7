package xml.config;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import uk.co.norrotec.util.CodedException;
import uk.co.norrotec.util.ExceptionUtil;

/**
 * Methods used for reading and writing the XML config file.
 */
public final class XmlFile {

    private XmlFile() {
    }

    /**
     * Parse the file and set configuration using the {@link ConfigHandler}. The
     * root of the {@link ConfigElement} tree is the specified root element.
     */
    public static void parseFile(String rootName, ConfigElement root, File file)
	throws IOException, CodedException {
	try {
	    ConfigHandler handler;
	    SAXParserFactory factory;
	    SAXParser parser;

	    handler = new ConfigHandler(rootName, root);
	    factory = SAXParserFactory.newInstance();
	    factory.setValidating(false);
	    // Needed so ConfigHandler gets local names to match the root.
	    factory.setNamespaceAware(true);
	    // Do not resolve external entities.
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    parser = factory.newSAXParser();
	    parser.parse(file, handler);
	}
	catch (ParserConfigurationException ex) {
	    throw new CodedException("SAX parser configuration error: "
				     + ExceptionUtil.getMessage(ex));
	}
	catch (SAXParseException ex) {
	    // Errors raised by ConfigHandler arrive here too, carrying the locator's line.
	    throw new CodedException("Line " +
				     ex.getLineNumber() +
				     ": " +
				     ExceptionUtil.getMessage(ex));
	}
	catch (SAXException ex) {
	    // Also covers a parser that rejects the entity features.
	    throw new CodedException(ExceptionUtil.getMessage(ex));
	}
    }

    /**
     * Write the XML document to file using the {@link XmlWriter} and {@link
     * XmlBodyWriter}. The root of the document is the specified root element.
     */
    public static void writeFile(String rootName, XmlBodyWriter bodyWriter, File file)
	throws IOException {
	BufferedWriter out;

	// Truncates an existing file; UTF-8 matches the declaration written below.
	out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
	try {
	    out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	    out.newLine();
	    new XmlWriter(out, 0).writeElement(rootName, bodyWriter);
	}
	finally {
	    // Closing flushes the buffer; on failure a partly written file remains. IOExceptions from
	    // XmlWriter reach the caller unchanged.
	    out.close();
	}
    }

}
