package xml.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.norrotec.util.CodedException;
import uk.co.norrotec.util.LogLevel2;

class XmlFileTest {

    @TempDir
    Path dir;

    /** Collects what the handlers below the root receive, in document order. */
    final List<Object> got = new ArrayList<>();

    final ConfigElement root = new ConfigElement() {
	@Override
	public ConfigElement createChild(String name) {
	    switch (name) {
	    case "group": return this;
	    case "flag": return new BooleanOption(got::add);
	    case "count": return new IntRangeOption(0, 10, got::add);
	    case "text": return new ChoiceOption(got::add);
	    case "level": return new EnumOption(LogLevel2.class, got::add);
	    case "bytes": return new StringOption(v -> got.add(uk.co.norrotec.util.Bytes.toHex((byte[]) v)));
	    default: return null;
	    }
	}
    };

    @Test
    void writesATreeAndParsesItBack() throws Exception {
	File f = dir.resolve("s.xml").toFile();
	XmlFile.writeFile("root", out -> {
	    out.startElement("group");
	    out.writeBooleanElement("flag", true);
	    out.writeLongElement("count", 7);
	    out.writeTextElement("text", "a<b & \"c\"");
	    out.endElement("group");
	    out.writeElement("empty", w -> { });
	    out.writeEnumElement("level", LogLevel2.DEBUG);
	    out.writeBytesElement("bytes", new byte[] {1, (byte) 0xab});
	}, f);
	XmlFile.parseFile("root", root, f);
	assertEquals(Arrays.asList(true, 7, "a<b & \"c\"", LogLevel2.DEBUG, uk.co.norrotec.util.Bytes.toHex(new byte[] {1, (byte) 0xab})), got);
    }

    @Test
    void reportsTheLineOfAMalformedFileOrAWrongValue() throws Exception {
	assertEquals("Line 3", lineOf("<root>\n<count>1</count>\n<text>x</txt>\n</root>\n"));
	assertEquals("Line 4", lineOf("<root>\n<group>\n<flag>true</flag>\n<count>11</count>\n</group>\n</root>\n"));
	assertEquals("Line 2", lineOf("<root>\n<level>LOUD</level>\n</root>\n"));
    }

    private String lineOf(String text) throws Exception {
	File f = dir.resolve("bad.xml").toFile();
	Files.write(f.toPath(), text.getBytes("UTF-8"));
	CodedException ex = assertThrows(CodedException.class, () -> XmlFile.parseFile("root", root, f));
	return ex.getMessage().replaceAll(":.*", "");
    }
}
