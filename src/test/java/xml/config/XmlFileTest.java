/*
 * Writes a small XML file to a temporary folder and checks that XmlFile.parseFile rejects a bad
 * value, naming the line it sits on.
 */
package xml.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.norrotec.util.CodedException;

class XmlFileTest {

    @TempDir
    Path dir;

    /**
     * "group" returns this same element, so its children are resolved at root level; other unknown
     * names return null.
     */
    final ConfigElement root = new ConfigElement() {
	@Override
	public ConfigElement createChild(String name) {
	    switch (name) {
	    case "group": return this;
	    case "flag": return new BooleanOption(v -> { });
	    case "count": return new IntRangeOption(0, 10, v -> { });
	    default: return null;
	    }
	}
    };

    @Test
    void reportsTheLineOfAValueOutOfRange() throws Exception {
	File f = dir.resolve("bad.xml").toFile();
	Files.write(f.toPath(), "<root>\n<group>\n<flag>true</flag>\n<count>11</count>\n</group>\n</root>\n".getBytes("UTF-8"));
	CodedException ex = assertThrows(CodedException.class, () -> XmlFile.parseFile("root", root, f));
	// Only the text before the first colon is compared, leaving the rest of the message free to
	// change.
	assertEquals("Line 4", ex.getMessage().replaceAll(":.*", ""));
    }
}
