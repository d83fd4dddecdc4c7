package uk.co.norrotec.modsnmp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import core.ProtocolOptions;
import xml.config.ConfigElement;
import xml.config.XmlFile;

/**
 * An interface written to the settings file reads back the same through ModbusAgent.createEditor.
 */
class ModbusAgentSettingsTest {

  @Test
  void interfaceReadsBackAsWritten(@TempDir File dir) throws Exception {
    ModbusDeviceTest.Log log = new ModbusDeviceTest.Log();
    ModbusAgent a = ModbusDeviceTest.agent("udp", "ascii", 1502, log);
    a.setEomTimeout(50);
    a.setAlwaysRespond(false);
    a.setRetries(5);
    a.setReplyTimeout(700);
    a.getListeners().setFormat(new ProtocolOptions(true, false, true));
    a.getSerialSettings().setStopBits(2);
    File file = new File(dir, "s.xml");
    XmlFile.writeFile("modsnmp", w -> w.writeElement("interface", a), file);

    ModbusAgent[] read = {null};
    XmlFile.parseFile("modsnmp", new ConfigElement() {
      @Override
      public ConfigElement createChild(String name) {
        return ModbusAgent.createEditor(null, log, v -> read[0] = (ModbusAgent) v);
      }
    }, file);

    ModbusAgent b = read[0];
    assertEquals("udp", b.getName());
    assertEquals("udp", b.getInterfaceTag());
    assertEquals("ascii", b.getPacketType());
    assertEquals(50, b.getEomTimeout());
    assertEquals(false, b.isAlwaysRespond());
    assertEquals(5, b.getRetries());
    assertEquals(700, b.getReplyTimeout());
    assertEquals(new ProtocolOptions(true, false, true), b.getListeners().getFormat());
    assertEquals("127.0.0.1:1502", b.describeInterface());
    assertEquals(2, b.getSerialSettings().getStopBits());
  }
}
