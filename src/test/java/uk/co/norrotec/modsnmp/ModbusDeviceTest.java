/*
 * Runs a pymodbus device script as a child process and talks to it through ModbusAgent and
 * ModbusMaster. The links are TCP, UDP and, through a socat pseudo-terminal pair, RTU and ASCII
 * serial framing. The static get and set helpers build a VariableAccessor from a mapping and let
 * ModbusMaster move data between it and the device. They then read or write the SNMP value by
 * element index. Every process a test starts goes into one list, which stop() ends after each
 * test. Tests are skipped, not failed, when python3 cannot import pymodbus or socat is not
 * installed.
 */
package uk.co.norrotec.modsnmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

import core.ModbusMaster;
import core.ProtocolException;
import core.ProtocolOptions;
import snmp.agent.SnmpType;
import uk.co.norrotec.util.Logger;
import uk.co.norrotec.util.RecordingLogger;

/**
 * Reads and writes src/test/resources/modbus_device.py (Debian's pymodbus) through ModbusAgent and
 * ModbusMaster, called the way ModbusMibAccess calls them.
 */
class ModbusDeviceTest {
  /**
   * Holds every child process a test starts, device or socat, so that stop() can end them all.
   */
  private final List<Process> processes = new ArrayList<>();

  // ---- what ModbusMibAccess.get and commit do ----

  static Variable get(ModbusObjectMapping m, int index) throws Exception {
    // Connects and reads the mapped table from the element's address, then returns the element's
    // value from the accessor that the read filled in. Bit tables read one bit, and register
    // tables read with the mapping's Modbus size as the count.
    ModbusAgent bus = m.getModbusInterface();
    assertTrue(bus.connect(), "connect");
    VariableAccessor var = m.createVariable(bus.getValueFormat().getEncoder());
    ModbusMaster session = new ModbusMaster(var, bus.getSession(), m.getSlaveId());
    // The accessor works out the address of the given element index from the mapping's base
    // address; it is not the base address itself.
    int address = var.getAddress(index);
    switch (m.getModbusType()) {
    case Coil:
      session.readCoils(address, 1);
      break;
    case Discrete:
      session.readDiscreteInputs(address, 1);
      break;
    case Holding:
      session.readHoldingRegisters(address, m.getModbusSize());
      break;
    // Input, and any type not named above, reads input registers.
    default:
      session.readInputRegisters(address, m.getModbusSize());
    }
    return var.getVariable(index);
  }

  static void set(ModbusObjectMapping m, int index, Variable v) throws Exception {
    // Works in the opposite order to get: the value goes into the accessor first, and then
    // ModbusMaster sends one coil or the mapping's size in registers.
    ModbusAgent bus = m.getModbusInterface();
    assertTrue(bus.connect(), "connect");
    VariableAccessor mapper = m.createVariable(bus.getValueFormat().getEncoder());
    mapper.setVariable(index, v);
    int address = mapper.getAddress(index);
    ModbusMaster session = new ModbusMaster(mapper, bus.getSession(), m.getSlaveId());
    if (m.getModbusType() == RegisterType.Coil)
      session.writeMultipleCoils(address, 1);
    else
      session.writeMultipleRegisters(address, m.getModbusSize());
  }

  static ModbusObjectMapping mapping(ModbusAgent bus, RegisterType type, int address) {
    ModbusObjectMapping m = new ModbusObjectMapping(new OID("1.3.6.1.4.1.99.1"), 0, 4);
    m.setModbusInterface(bus);
    m.setModbusType(type);
    // Register tables get size 16 and bit tables size 1.
    m.setModbusSize(type == RegisterType.Holding || type == RegisterType.Input ? 16 : 1);
    m.setAddress(address);
    return m;
  }

  /**
   * The TCP and UDP sockets both point at loopback on the same port, the packet type chooses the
   * framing, and the reply timeout is set to 1000.
   */
  static ModbusAgent agent(String tag, String packet, int port, Logger log) {
    ModbusAgent a = new ModbusAgent(new ModSnmpInfo(), log);
    a.setName(tag);
    a.setInterfaceTag(tag);
    a.setPacketType(packet);
    a.getTcpSocket().setHost("127.0.0.1");
    a.getTcpSocket().setPort(port);
    a.getUdpSocket().setHost("127.0.0.1");
    a.getUdpSocket().setPort(port);
    a.setReplyTimeout(1000);
    return a;
  }

  // ---- the device ----

  private void start(String... command) throws Exception {
    // With stderr merged, the device's log and its "ready" line arrive on one stream.
    Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
    processes.add(p);
  }

  private void startDevice(String mode, String where) throws Exception {
    boolean present;
    try {
      // A quick import check decides whether the test can run; an IOException here means python3
      // could not be started.
      present = new ProcessBuilder("/usr/bin/python3", "-c", "import pymodbus").start()
          .waitFor() == 0;
    } catch (java.io.IOException e) {
      present = false;
    }
    Assumptions.assumeTrue(present, "/usr/bin/python3 can't import pymodbus");
    File script = new File("src/test/resources/modbus_device.py");
    start("/usr/bin/python3", script.getAbsolutePath(), mode, where);
    // Reads the newest process's output up to the "ready" line. A null line means the device
    // exited first, and the assert below then reports it.
    BufferedReader out = new BufferedReader(new InputStreamReader(
        processes.get(processes.size() - 1).getInputStream()));
    String line;
    while ((line = out.readLine()) != null && !line.equals("ready")) {
      // the device's own log
    }
    assertEquals("ready", line, "device didn't start");
  }

  /**
   * Binds port 0 and returns the port the system chose. The socket is closed before the device
   * binds that port.
   */
  private static int freePort(boolean udp) throws Exception {
    if (udp)
      try (DatagramSocket s = new DatagramSocket(0)) {
        return s.getLocalPort();
      }
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  @AfterEach
  void stop() throws Exception {
    // Each process is asked to end and given up to 5 seconds.
    for (Process p : processes) {
      p.destroy();
      p.waitFor(5, TimeUnit.SECONDS);
    }
  }

  // ---- tests ----

  @Test
  void readsAndWritesAllFourTablesOverTcp() throws Exception {
    int port = freePort(false);
    startDevice("tcp", Integer.toString(port));
    RecordingLogger log = new RecordingLogger();
    ModbusAgent bus = agent("tcp", "tcp", port, log);

    // The expected values are what the device script holds at those positions.
    assertEquals(new Integer32(103), get(mapping(bus, RegisterType.Holding, 2), 1));
    assertEquals(new Integer32(205), get(mapping(bus, RegisterType.Input, 3), 2));
    assertEquals(new Integer32(1), get(mapping(bus, RegisterType.Coil, 2), 1));
    assertEquals(new Integer32(0), get(mapping(bus, RegisterType.Coil, 2), 2));
    assertEquals(new Integer32(1), get(mapping(bus, RegisterType.Discrete, 0), 3));
    assertEquals(new Integer32(0), get(mapping(bus, RegisterType.Discrete, 0), 2));

    ModbusObjectMapping holding = mapping(bus, RegisterType.Holding, 10);
    set(holding, 0, new Integer32(4321));
    assertEquals(new Integer32(4321), get(mapping(bus, RegisterType.Holding, 10), 0));
    ModbusObjectMapping coil = mapping(bus, RegisterType.Coil, 4);
    set(coil, 0, new Integer32(1));
    set(coil, 1, new Integer32(0));
    assertEquals(new Integer32(1), get(mapping(bus, RegisterType.Coil, 4), 0));
    assertEquals(new Integer32(0), get(mapping(bus, RegisterType.Coil, 4), 1));
    // The first logged message is the opening of the connection for agent "tcp".
    assertTrue(log.messages.get(0).startsWith("INFO null: Opening Modbus connection 'tcp'"),
        log.messages.get(0));

    // After closeSession the agent holds no session.
    bus.closeSession();
    assertEquals(null, bus.getSession());
  }

  @Test
  void exceptionResponseSurfacesWithItsCode() throws Exception {
    int port = freePort(false);
    startDevice("tcp", Integer.toString(port));
    ModbusAgent bus = agent("tcp", "tcp", port, new RecordingLogger());
    // Address 50 lies outside what the device serves, so it answers with exception 2, and that
    // reaches the caller as a ProtocolException with code M112.
    ProtocolException e = assertThrows(ProtocolException.class,
        () -> get(mapping(bus, RegisterType.Holding, 50), 0));
    assertEquals("M112", e.getCode());
    assertTrue(e.getMessage().startsWith("Exception 2 (Illegal Data Address)"), e.getMessage());
  }

  @Test
  void optionsSetWordOrderAddressingAndCount() throws Exception {
    int port = freePort(false);
    startDevice("tcp", Integer.toString(port));
    ModbusAgent bus = agent("tcp", "tcp", port, new RecordingLogger());
    // little-endian words, one address per word, count in words
    bus.getValueFormat().setFormat(new ProtocolOptions(true, true, true));
    ModbusObjectMapping m = mapping(bus, RegisterType.Holding, 4);
    m.setModbusSize(32);
    m.setSnmpType(SnmpType.Unsigned32);
    // element 1 is registers 6 and 7, holding 106 and 107
    assertEquals(new UnsignedInteger32(107L << 16 | 106), get(m, 1));
    // changed options reach the mapping's cached accessor: one address per value now
    bus.getValueFormat().setFormat(new ProtocolOptions(true, false, true));
    // Element 1 now starts at address 5, so registers 5 and 6 give 106 << 16 | 105, which is
    // 6946921.
    assertEquals(new UnsignedInteger32(106L << 16 | 105), get(m, 1));
  }

  @Test
  void readsOverUdp() throws Exception {
    int port = freePort(true);
    startDevice("udp", Integer.toString(port));
    // Interface tag "udp" with packet type "tcp", against a device started in udp mode.
    ModbusAgent bus = agent("udp", "tcp", port, new RecordingLogger());
    assertEquals(new Integer32(107), get(mapping(bus, RegisterType.Holding, 7), 0));
    assertEquals(new Integer32(1), get(mapping(bus, RegisterType.Coil, 3), 0));
  }

  @Test
  void readsOverRtuAndAsciiOnAPseudoTerminal() throws Exception {
    Assumptions.assumeTrue(new File("/usr/bin/socat").canExecute(), "socat is not installed");
    for (String packet : new String[] {"rtu", "ascii"}) {
      // Each framing gets a fresh directory, so the pty links of the two passes do not clash.
      Path dir = Files.createTempDirectory("pty");
      Path ours = dir.resolve("a");
      Path device = dir.resolve("b");
      // socat joins two pseudo-terminals and links them at a and b; the agent opens one end and
      // the device the other.
      start("/usr/bin/socat", "pty,raw,echo=0,link=" + ours, "pty,raw,echo=0,link=" + device);
      // Waits up to 5 seconds (50 × 100 ms) for both links to exist before the device opens its
      // end.
      for (int i = 0; i < 50 && !(Files.exists(ours) && Files.exists(device)); ++i)
        Thread.sleep(100);
      startDevice(packet, device.toString());
      // Port 0 is passed because the serial agent opens the pseudo-terminal set just below, not a
      // socket.
      ModbusAgent bus = agent("serial", packet, 0, new RecordingLogger());
      bus.getSerialSettings().setPort(ours.toString());
      bus.setAlwaysRespond(false);
      assertEquals(new Integer32(215), get(mapping(bus, RegisterType.Input, 15), 0), packet);
      assertEquals(new Integer32(1), get(mapping(bus, RegisterType.Discrete, 9), 0), packet);
      // Closes the serial session before the next pass opens a new pseudo-terminal.
      bus.closeSession();
    }
  }
}
