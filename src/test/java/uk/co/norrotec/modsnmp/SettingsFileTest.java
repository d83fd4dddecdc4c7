/*
 * Saves every setting the tabs edit to an XML file in a temporary directory and checks that it
 * loads back into fresh settings. It then checks that bad files fail with the line of the error
 * and leave the settings untouched. filled sets each value away from its default through the
 * agent, map and constant helpers. A second save of what was loaded must match the first byte for
 * byte, which proves every value came back. All SettingsFile messages go to one RecordingLogger,
 * and errors keeps those that are not INFO.
 */
package uk.co.norrotec.modsnmp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.smi.OID;

import core.ProtocolOptions;
import snmp.agent.AuthProtocol;
import snmp.agent.PrivacyProtocol;
import snmp.agent.SnmpType;
import uk.co.norrotec.util.LogLevel;
import uk.co.norrotec.util.RecordingLogger;

class SettingsFileTest {

  /**
   * JUnit makes a fresh directory for each test and removes it afterwards.
   */
  @TempDir
  Path dir;

  final RecordingLogger log = new RecordingLogger();

  /** What the settings file reported, apart from information. */
  List<String> errors() {
    // Only INFO messages are dropped, so warnings and errors both count.
    return log.messages.stream().filter(m -> !m.startsWith("INFO")).collect(Collectors.toList());
  }

  /** Settings as at start-up, with the MIB tab's column choices registered. */
  static AppSettings fresh() {
    AppSettings s = new AppSettings(new ModSnmpInfo(), true);
    s.columns.putBoolean("oid", true);
    s.columns.putBoolean("slaveId", false);
    return s;
  }

  ModbusAgent agent(AppSettings s, String name, String tag, String packet, int retries) {
    ModbusAgent a = new ModbusAgent(new ModSnmpInfo(), log);
    a.setName(name);
    a.setInterfaceTag(tag);
    a.setPacketType(packet);
    a.setEomTimeout(250);
    a.setAlwaysRespond(false);
    a.setRetries(retries);
    // The three agents get reply timeouts of 1503, 1504 and 1505, so no two of them share a value.
    a.setReplyTimeout(1500 + retries);
    a.getValueFormat().setValue(new ProtocolOptions(true, false, true));
    s.modbus.addAgent(a);
    return a;
  }

  static ModbusObjectMapping map(AppSettings s, String oid, RegisterType type, SnmpType snmp, int size, ModbusAgent a)
      throws Exception {
    ModbusObjectMapping m = new ModbusObjectMapping(new OID(oid), 1, 4);
    m.description = "map " + oid;
    m.snmpType = snmp;
    m.modbusInterface = a;
    m.slaveId = 7;
    m.modbusType = type;
    m.modbusSize = size;
    m.address = 100;
    // Only holding registers and coils are writable; input registers and discrete inputs are
    // read-only in Modbus.
    m.writable = type == RegisterType.Holding || type == RegisterType.Coil;
    s.oidMap.addEntry(m);
    return m;
  }

  static void constant(AppSettings s, String oid, SnmpType type, String value) throws Exception {
    MibEntry e = new MibEntry(new OID(oid));
    e.setDescription("const " + oid);
    e.setType(type);
    e.parseValue(value);
    s.constantOids.put(e);
  }

  /** Everything the tabs edit, each away from its default. */
  AppSettings filled() throws Exception {
    AppSettings s = fresh();
    s.modbus.tracing.setValue(true);
    ModbusAgent serial = agent(s, "plc-serial", "serial", "rtu", 3);
    serial.getSerialSettings().setSpeed(9600);
    serial.getSerialSettings().setParity("none");
    serial.getSerialSettings().setDataBits(7);
    serial.getSerialSettings().setStopBits(2);
    serial.getSerialSettings().setFlowControl("rs485");
    ModbusAgent tcp = agent(s, "plc-tcp", "tcp", "tcp", 4);
    tcp.getTcpSocket().setHost("127.0.0.1");
    tcp.getTcpSocket().setPort(15020);
    ModbusAgent udp = agent(s, "plc-udp", "udp", "ascii", 5);
    udp.getUdpSocket().setHost("127.0.0.2");
    udp.getUdpSocket().setPort(15021);
    // rebuild follows the last addAgent, just as refresh follows the maps and rebuild follows the
    // constants below.
    s.modbus.rebuild();

    s.snmp.tracer.setValue(true);
    s.snmp.getInterfaces().setTarget("tcp", "127.0.0.1", 16161);
    s.snmp.setEngineId(new byte[] {(byte) 0x80, 0, 0x13, 0x70, 1, 2, 3, 4});
    // Two increments, so engineBoots must load back as 2.
    s.snmp.incrementEngineBoots();
    s.snmp.incrementEngineBoots();
    s.snmp.addUser("ops", AuthProtocol.MD5, "authpass1", PrivacyProtocol.DES, "privpass1", true);

    s.oidMap.setPrefix(new OID("1.3.6.1.4.1.9999"));
    map(s, "1.1", RegisterType.Holding, SnmpType.Integer32, 32, tcp);
    map(s, "1.2", RegisterType.Input, SnmpType.Counter64, 64, udp);
    map(s, "1.3", RegisterType.Coil, SnmpType.Unsigned32, 8, serial);
    map(s, "1.4", RegisterType.Discrete, SnmpType.OctetString, 16, tcp);
    s.oidMap.refresh();

    constant(s, "1.3.6.1.4.1.9999.2.1", SnmpType.Integer32, "-42");
    // This value holds XML special characters, which must survive the round trip unchanged.
    constant(s, "1.3.6.1.4.1.9999.2.2", SnmpType.OctetString, "Pump <3> & \"valve\"");
    constant(s, "1.3.6.1.4.1.9999.2.3", SnmpType.IPAddress, "127.0.0.1");
    constant(s, "1.3.6.1.4.1.9999.2.4", SnmpType.OID, "1.3.6.1.2.1");
    constant(s, "1.3.6.1.4.1.9999.2.5", SnmpType.Opaque, "0102ff");
    s.constantOids.rebuild();

    s.logging.setTerminalLevel(LogLevel.TRACE);
    s.logging.setFileLevel(LogLevel.DEBUG);
    s.logging.setFileName("/tmp/modsnmp-test.log");
    s.logging.setSyslogLevel(LogLevel.ERROR);
    s.logging.setWindowsLevel(LogLevel.INFO);

    ((uk.co.norrotec.util.ValueHolder) s.columns.getValue("oid")).setValue(false);
    ((uk.co.norrotec.util.ValueHolder) s.columns.getValue("slaveId")).setValue(true);
    s.useBrowser.setValue(true);
    return s;
  }

  String save(AppSettings s, String name) throws Exception {
    File f = dir.resolve(name).toFile();
    // save reports failure by returning false; the file is read back as UTF-8 for a byte-exact
    // comparison.
    assertTrue(new SettingsFile(s, new ModSnmpInfo(), log).save(f));
    return new String(Files.readAllBytes(f.toPath()), "UTF-8");
  }

  File write(String name, String text) throws Exception {
    return Files.write(dir.resolve(name), text.getBytes("UTF-8")).toFile();
  }

  @Test
  void savedSettingsLoadBackIntoFreshSettings() throws Exception {
    String saved = save(filled(), "a.xml");
    AppSettings loaded = fresh();
    // The logged messages are shown only if the load fails.
    assertTrue(new SettingsFile(loaded, new ModSnmpInfo(), log).load(dir.resolve("a.xml").toFile()), log.messages::toString);
    assertEquals(Arrays.asList(), errors());
    // Saving what was loaded writes the same file, so every value came back.
    assertEquals(saved, save(loaded, "b.xml"));
    // And the values are there, not the defaults.
    assertEquals(3, loaded.modbus.getSize());
    assertEquals(4, loaded.modbus.getAgentByName("plc-tcp").getRetries());
    assertEquals(15021, loaded.modbus.getAgentByName("plc-udp").getUdpSocket().getPort());
    assertEquals(16161, loaded.snmp.getInterfaces().getPort());
    assertEquals(2, loaded.snmp.engineBoots);
    // ops was added as writable, so its entry among the writable users must be TRUE.
    assertEquals(Boolean.TRUE, loaded.snmp.getWritableUsers().values().iterator().next());
    assertNotNull(loaded.snmp.getUser("ops"));
    assertEquals(4, loaded.oidMap.getSize());
    // Index 3 is the fourth map, 1.4, so the order of the entries is kept.
    assertEquals(RegisterType.Discrete, loaded.oidMap.getElementAt(3).modbusType);
    // Index 1 is constant 2.2, the one with the XML special characters.
    assertEquals("Pump <3> & \"valve\"", loaded.constantOids.getElementAt(1).getValue().toString());
    assertEquals(SnmpType.IPAddress, loaded.constantOids.getElementAt(2).getType());
    assertEquals(LogLevel.TRACE, loaded.logging.getTerminalLevel());
    assertEquals(Boolean.TRUE, loaded.useBrowser.getValue());
  }

  @Test
  void aBadFileIsReportedWithItsLineAndLeavesTheSettingsAsTheyWere() throws Exception {
    String saved = save(filled(), "a.xml");
    AppSettings s = fresh();
    SettingsFile file = new SettingsFile(s, new ModSnmpInfo(), log);
    assertTrue(file.load(dir.resolve("a.xml").toFile()));
    // These are the lines of the saved file, used to find the line numbers that the errors must
    // name.
    List<String> lines = Arrays.asList(saved.split("\n"));

    // Malformed: a mismatched end tag.
    int snmpEnd = lines.indexOf("  </snmp>") + 1;
    assertFalse(file.load(write("m.xml", saved.replace("  </snmp>", "  </snmpx>"))));
    // Wrong value late in the file, after other sections were already read with other values.
    int fileLevel = lines.indexOf("    <filelevel>DEBUG</filelevel>") + 1;
    // retries 9 for plc-tcp comes before the invalid level LOUD, so a load that kept values read
    // before the failure would leave 9 behind.
    assertFalse(file.load(write("w.xml", saved.replace("<retries>4</retries>", "<retries>9</retries>")
        .replace("<filelevel>DEBUG</filelevel>", "<filelevel>LOUD</filelevel>"))));

    List<String> errors = errors();
    // Each bad file gives exactly one error, and nothing else above INFO is logged.
    assertEquals(2, errors.size(), errors::toString);
    assertTrue(errors.get(0).contains("\nLine " + snmpEnd + ": "), errors.get(0));
    assertTrue(errors.get(1).endsWith("\nLine " + fileLevel + ": LOUD: Invalid value"), errors.get(1));
    // The bytes match the first save, so neither failed load changed any setting, retries
    // included.
    assertEquals(saved, save(s, "c.xml"));
    // a save that fails keeps the current file
    assertTrue(file.load(dir.resolve("a.xml").toFile()));
    // The directory none does not exist, so this save fails.
    assertFalse(file.save(dir.resolve("none/d.xml").toFile()));
    // getFile still names a.xml in canonical form, the last file that loaded.
    assertEquals(dir.resolve("a.xml").toFile().getCanonicalFile(), file.getFile());
  }
}
