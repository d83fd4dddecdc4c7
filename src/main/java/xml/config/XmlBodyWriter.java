/*
 * Callback that writes an element's children through the given XmlWriter.
 */
package xml.config;

public interface XmlBodyWriter {
    void writeContent(XmlWriter out);
}
