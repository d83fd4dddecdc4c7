/*
 * Runs the whole agent path: a Modbus TCP device on a loopback socket keeps its registers and
 * coils in the arrays below, the settings map OIDs onto it and add constants, SnmpServerManager
 * starts from a saved settings file, and an snmp4j manager with its own USM sends v2c and v3
 * requests. The answers are checked, and so are the writes that land in the arrays. Sockets and
 * sessions the helpers open go into open, and close stops the manager before closing them in
 * order. ConstantsTabTest reuses these helpers through a new instance.
 */
package uk.co.norrotec.modsnmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import app.comms.AppInfo;
import serial.AppException;
import snmp.agent.AuthProtocol;
import snmp.agent.PrivacyProtocol;
import snmp.agent.SnmpCommandResponder;
import snmp.agent.SnmpListener;
import snmp.agent.SnmpType;
import uk.co.norrotec.util.LoggerMulticast;
import uk.co.norrotec.util.ManagedExecutor;
import uk.co.norrotec.util.RecordingLogger;

/**
 * Runs the agent as the program does, against a Modbus TCP device answered here on loopback, and
 * queries it with an snmp4j manager.
 */
class AgentTest {
  /**
   * The sysDescr check below expects "ModSnmp V1.0", built from this name and version.
   */
  static final AppInfo INFO = new AppInfo() {
    public String getVersion() {
      return "1.0";
    }

    public String getName() {
      return "ModSnmp";
    }

    public String getDescription() {
      return "test";
    }
  };
  /**
   * Device memory, shared by the device thread and the assertions; startDevice fills it and SET
   * requests change it, registers being sent as 16-bit shorts.
   */
  final int[] registers = new int[32];
  final boolean[] coils = new boolean[16];
  final List<AutoCloseable> open = new ArrayList<>();
  /**
   * Collects what the settings file and the agent report; its messages serve as failure text, and
   * the port test looks for an exact error line in them.
   */
  final RecordingLogger log = new RecordingLogger();
  SnmpServerManager manager;

  @AfterEach
  void close() throws Exception {
    // Null when a test has already stopped the manager itself.
    if (manager != null)
      manager.stop();
    for (AutoCloseable c : open)
      c.close();
  }

  /** A Modbus TCP device: read coils, read holding registers, write coils, write registers. */
  int startDevice() throws Exception {
    // Register i holds 100+i, so register 2 reads 102 and register 10 starts at 110.
    for (int i = 0; i < registers.length; ++i)
      registers[i] = 100 + i;
    coils[3] = true;
    // Sets coils 9, 11, 13 and 15, so coils 8 to 15 hold 0,1,0,1,0,1,0,1.
    for (int i = 9; i < 16; i += 2)
      coils[i] = true;
    // Port 0 lets the system pick a free port; the socket is bound to loopback only.
    ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    open.add(server);
    // Accepts one connection and answers its requests in order; a read that fails, such as at end
    // of stream, ends the thread through the catch.
    Thread t = new Thread(() -> {
      try (Socket s = server.accept()) {
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        for (;;) {
          // MBAP header: the transaction id is echoed back, the protocol id and length are read
          // and ignored, then the unit id is kept.
          int tid = in.readUnsignedShort();
          in.readUnsignedShort();
          in.readUnsignedShort();
          int unit = in.readUnsignedByte();
          int fc = in.readUnsignedByte();
          // Each function code served here (1, 3, 15, 16) puts the start address and quantity
          // right after the code.
          int addr = in.readUnsignedShort();
          int qty = in.readUnsignedShort();
          // The PDU is built apart so its length is known before the MBAP header is written.
          java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
          DataOutputStream p = new DataOutputStream(pdu);
          p.writeByte(fc);
          if (fc == 1 || fc == 3) {
            // Byte count: coils pack eight to a byte, rounding up (10 coils take 2 bytes);
            // registers take two bytes each.
            p.writeByte(fc == 1 ? (qty + 7) / 8 : qty * 2);
            if (fc == 3)
              for (int i = 0; i < qty; ++i)
                p.writeShort(registers[addr + i]);
            else
              for (int i = 0; i < qty; i += 8) {
                int b = 0;
                // Coil addr+i+j goes to bit j, lowest first, and the bound on qty leaves the last
                // byte zero-padded.
                for (int j = 0; j < 8 && i + j < qty; ++j)
                  b |= coils[addr + i + j] ? 1 << j : 0;
                p.writeByte(b);
              }
          } else {
            // The byte count that follows: for 16 the loop reads qty registers, for any other code
            // n bytes of packed coil bits.
            int n = in.readUnsignedByte();
            for (int i = 0; i < (fc == 16 ? qty : n); ++i)
              if (fc == 16)
                registers[addr + i] = in.readUnsignedShort();
              else {
                int b = in.readUnsignedByte();
                // Same packing as reads: bit j of byte i is coil addr+8i+j, and bits past qty are
                // ignored.
                for (int j = 0; j < 8 && i * 8 + j < qty; ++j)
                  coils[addr + i * 8 + j] = (b & 1 << j) != 0;
              }
            // A write response echoes the start address and quantity.
            p.writeShort(addr);
            p.writeShort(qty);
          }
          out.writeShort(tid);
          out.writeShort(0);
          // The MBAP length counts the unit id byte plus the PDU.
          out.writeShort(pdu.size() + 1);
          out.writeByte(unit);
          out.write(pdu.toByteArray());
          out.flush();
        }
      } catch (Exception end) {
        // connection closed
      }
    });
    // Daemon, so a thread blocked in accept or read never keeps the JVM alive.
    t.setDaemon(true);
    t.start();
    return server.getLocalPort();
  }

  /**
   * Holding registers get a 16-bit size and coils a 1-bit size; the first walk shows number 4 at
   * address 0 on OID 99.1 answering as 1.0 to 1.3 with registers 0 to 3.
   */
  static ModbusObjectMapping map(ModbusAgent bus, String oid, int number, RegisterType type,
      int address, boolean writable) {
    ModbusObjectMapping m = new ModbusObjectMapping(new OID(oid), 0, number);
    m.setModbusInterface(bus);
    m.setModbusType(type);
    m.setModbusSize(type == RegisterType.Holding ? 16 : 1);
    m.setAddress(address);
    m.setWritable(writable);
    return m;
  }

  static MibEntry constant(String oid, SnmpType type, String value) throws Exception {
    MibEntry e = new MibEntry(new OID(oid));
    e.setType(type);
    e.parseValue(value);
    return e;
  }

  /**
   * Binds a UDP port the system picks and closes it at once, so the agent can then bind that
   * number.
   */
  static int freePort() throws Exception {
    try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      return s.getLocalPort();
    }
  }

  /** Settings as the program holds them after loading a settings file; saved to file. */
  AppSettings settings(int snmpPort) throws Exception {
    AppSettings config = new AppSettings(INFO, false);
    // A new device on its own port for each call.
    ModbusAgent bus = ModbusDeviceTest.agent("tcp", "tcp", startDevice(), log);
    config.getModbusSettings().addAgent(bus);
    EntryTable oids = config.getMibSettings();
    // 99.1 is four read-only registers from 0, 99.2 one writable register at 10, 99.3 the writable
    // coil 3, and 99.4 eight writable coils from 8 read as one value.
    oids.addEntry(map(bus, "99.1", 4, RegisterType.Holding, 0, false));
    oids.addEntry(map(bus, "99.2", 1, RegisterType.Holding, 10, true));
    oids.addEntry(map(bus, "99.3", 1, RegisterType.Coil, 3, true));
    ModbusObjectMapping eightCoils = map(bus, "99.4", 1, RegisterType.Coil, 8, true);
    eightCoils.setModbusSize(8);
    oids.addEntry(eightCoils);
    EntryListModel constants = config.getConstantSettings();
    constants.put(constant("1.3.6.1.4.1.99.9.1", SnmpType.OctetString, "hello"));
    constants.put(constant("1.3.6.1.4.1.99.9.2", SnmpType.Integer32, "42"));
    constants.rebuild();
    SnmpSettings snmp = config.getSnmpSettings();
    // A v2c community without authentication or privacy, and a v3 user with SHA and AES128; the
    // SET checks below show that the last argument decides whether the user may write.
    snmp.addUser("public", AuthProtocol.None, "", PrivacyProtocol.None, "", false);
    snmp.addUser("alice", AuthProtocol.SHA, "alice-auth", PrivacyProtocol.AES128, "alice-priv",
        true);
    // Loopback host; the first test replaces it with an empty host.
    snmp.getInterfaces().setTarget("udp", "127.0.0.1", snmpPort);
    return config;
  }

  SnmpServerManager start(AppSettings config, File file) {
    // The file is saved before start, and the first test finds the boot counter saved in it
    // afterwards.
    SettingsFile sf = new SettingsFile(config, INFO, log);
    assertTrue(sf.save(file));
    // Messages meant for the user's dialogs also reach the recording logger.
    LoggerMulticast dialogs = new LoggerMulticast();
    dialogs.addReporter(log);
    SnmpServerManager m = new SnmpServerManager(config, dialogs, INFO, false, false, sf);
    m.start();
    return m;
  }

  Snmp snmp() throws Exception {
    // its own engine ID and USM: the agent's are in this JVM's globals
    USM usm = new USM(SecurityProtocols.getInstance(), new OctetString("manager"), 0);
    MessageDispatcherImpl d = new MessageDispatcherImpl();
    d.addMessageProcessingModel(new MPv2c());
    d.addMessageProcessingModel(new MPv3(usm));
    Snmp s = new Snmp(d, new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0")));
    // The agent knows alice with these keys; eve has the same keys under a name the agent doesn't
    // know, and mallet a different authentication key.
    usm.addUser(new OctetString("alice"), new UsmUser(new OctetString("alice"), AuthSHA.ID,
        new OctetString("alice-auth"), PrivAES128.ID, new OctetString("alice-priv")));
    usm.addUser(new OctetString("eve"), new UsmUser(new OctetString("eve"), AuthSHA.ID,
        new OctetString("alice-auth"), PrivAES128.ID, new OctetString("alice-priv")));
    usm.addUser(new OctetString("mallet"), new UsmUser(new OctetString("mallet"), AuthSHA.ID,
        new OctetString("wrong-auth"), PrivAES128.ID, new OctetString("alice-priv")));
    // Starts receiving, so responses reach send.
    s.listen();
    // Lets close end the session and its transport.
    open.add(s::close);
    return s;
  }

  static PDU send(Snmp snmp, Target target, int type, OID oid, Variable value) throws Exception {
    // v3 requests need a ScopedPDU, v2c a plain PDU.
    PDU pdu = target instanceof UserTarget ? new ScopedPDU() : new PDU();
    pdu.setType(type);
    // GET and GETNEXT pass no value, so the binding carries only the OID.
    pdu.add(value == null ? new VariableBinding(oid) : new VariableBinding(oid, value));
    ResponseEvent e = snmp.send(pdu, target);
    // Null when no answer arrives within the target's timeout and retries.
    return e.getResponse();
  }

  static Target v2c(int port) {
    CommunityTarget t = new CommunityTarget(new UdpAddress("127.0.0.1/" + port),
        new OctetString("public"));
    t.setVersion(SnmpConstants.version2c);
    // 1.5 seconds and no retry, so a missing answer fails quickly.
    t.setTimeout(1500);
    t.setRetries(0);
    return t;
  }

  static Target v3(int port, String user) {
    UserTarget t = new UserTarget();
    t.setAddress(new UdpAddress("127.0.0.1/" + port));
    t.setVersion(SnmpConstants.version3);
    // The request must be authenticated and encrypted with the user's keys.
    t.setSecurityLevel(SecurityLevel.AUTH_PRIV);
    t.setSecurityName(new OctetString(user));
    t.setTimeout(1500);
    t.setRetries(1);
    return t;
  }

  /** GETNEXT from start while the answers stay under within; each answer must be bigger. */
  static List<String> walk(Snmp snmp, Target target, OID start, OID within) throws Exception {
    List<String> walk = new ArrayList<>();
    for (OID oid = start;;) {
      VariableBinding vb = send(snmp, target, PDU.GETNEXT, oid, null).get(0);
      // Ends on an exception value, such as end of MIB, or on the first OID outside within.
      if (vb.getVariable().isException() || !vb.getOid().startsWith(within))
        return walk;
      // A non-increasing answer would make the walk loop forever, so it is recorded and ends the
      // walk.
      if (vb.getOid().compareTo(oid) <= 0) {
        walk.add("not increasing: " + vb.getOid());
        return walk;
      }
      oid = vb.getOid();
      // substring(15) drops the 15 characters of "1.3.6.1.4.1.99.", so entries read like
      // "1.0=100".
      walk.add(oid.toString().substring(15) + "=" + vb.getVariable());
    }
  }

  @Test
  void servesMapConstantsAndSystemGroupAndFreesThePort() throws Exception {
    int port = freePort();
    File file = Files.createTempFile("agent", ".xml").toFile();
    file.deleteOnExit();
    AppSettings config = settings(port);
    // An empty host replaces the loopback host set by settings.
    config.getSnmpSettings().getInterfaces().setTarget("udp", "", port);
    manager = start(config, file);
    assertTrue(manager.getState().running, log.messages.toString());
    // an empty host listens on every address
    java.lang.reflect.Field field = SnmpServerManager.class.getDeclaredField("listener");
    field.setAccessible(true);
    // Reads the private listener field of SnmpServerManager, then the private transport of the
    // listener's class.
    Object listener = field.get(manager);
    field = listener.getClass().getDeclaredField("transport");
    field.setAccessible(true);
    org.snmp4j.TransportMapping transport = (org.snmp4j.TransportMapping) field.get(listener);
    assertTrue(((IpAddress) transport.getListenAddress()).getInetAddress().isAnyLocalAddress());
    // the boot counter was counted up and saved with the settings
    assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8")
        .contains("<engineBoots>1</engineBoots>"));
    Snmp snmp = snmp();
    Target pub = v2c(port);

    // Walked from base, register 10 shows as 2.0=110, coil 3 as 3.0=1, and the eight coils as
    // 4.0=170, bits 1, 3, 5 and 7 giving 2+8+32+128; the constants follow at 9.1 and 9.2.
    OID base = new OID("1.3.6.1.4.1.99");
    // 99.1.2 is the third instance of the four-register mapping, so register 2, value 102.
    assertEquals(new Integer32(102),
        send(snmp, pub, PDU.GET, new OID("1.3.6.1.4.1.99.1.2"), null).get(0).getVariable());
    assertEquals(new OctetString("ModSnmp V1.0"),
        send(snmp, pub, PDU.GET, SnmpConstants.sysDescr, null).get(0).getVariable());
    assertEquals(new OctetString("hello"),
        send(snmp, pub, PDU.GET, new OID("1.3.6.1.4.1.99.9.1"), null).get(0).getVariable());

    // eight coils 8-15 holding 0,1,0,1,0,1,0,1 read as one value, the first coil lowest
    assertEquals("[1.0=100, 1.1=101, 1.2=102, 1.3=103, 2.0=110, 3.0=1, 4.0=170, 9.1=hello, "
        + "9.2=42]", walk(snmp, pub, base, base).toString());
    // a mapping's own OID, and a subtree between entries
    assertEquals("[1.0=100, 1.1=101, 1.2=102, 1.3=103]",
        walk(snmp, pub, new OID("1.3.6.1.4.1.99.1"), new OID("1.3.6.1.4.1.99.1")).toString());
    // 99.5 has no entry, so GETNEXT moves on to the next entry, 9.1.
    assertEquals("[9.1=hello, 9.2=42]",
        walk(snmp, pub, new OID("1.3.6.1.4.1.99.5"), base).toString());

    // read-only community may not write
    assertEquals(PDU.authorizationError, send(snmp, pub, PDU.SET, new OID("1.3.6.1.4.1.99.2.0"),
        new Integer32(7)).getErrorStatus());
    // the v3 user with auth and privacy may
    Target alice = v3(port, "alice");
    // The write goes through to the device's register 10 and reads back.
    PDU r = send(snmp, alice, PDU.SET, new OID("1.3.6.1.4.1.99.2.0"), new Integer32(4321));
    assertEquals(PDU.noError, r.getErrorStatus(), r.toString());
    assertEquals(4321, registers[10], r.toString());
    assertEquals(new Integer32(4321),
        send(snmp, alice, PDU.GET, new OID("1.3.6.1.4.1.99.2.0"), null).get(0).getVariable());
    // 0xFF on the eight-coil mapping sets coils 8 to 15, including the even ones that were clear.
    r = send(snmp, alice, PDU.SET, new OID("1.3.6.1.4.1.99.4.0"), new Integer32(0xFF));
    assertEquals(PDU.noError, r.getErrorStatus(), r.toString());
    for (int i = 8; i < 16; ++i)
      assertTrue(coils[i], "coil " + i);
    // 99.1 was mapped as not writable, so even a user allowed to write is refused.
    assertEquals(PDU.notWritable, send(snmp, alice, PDU.SET, new OID("1.3.6.1.4.1.99.1.0"),
        new Integer32(1)).getErrorStatus());

    // unknown user and wrong key get a report, not the value
    for (String user : new String[] {"eve", "mallet"}) {
      // Passes on no answer (null) or a REPORT; any response carrying sysDescr fails.
      PDU refused = send(snmp, v3(port, user), PDU.GET, SnmpConstants.sysDescr, null);
      assertTrue(refused == null || refused.getType() == PDU.REPORT, String.valueOf(refused));
    }

    // Stopped before the port checks below.
    manager.stop();
    assertFalse(manager.getState().running);
    // the listening thread lets go of the socket as it ends, a moment after stop()
    for (int i = 0;; ++i)
      try (DatagramSocket free = new DatagramSocket(port, InetAddress.getLoopbackAddress())) {
        // The bind succeeded, so the port is free again.
        break;
      } catch (java.net.BindException e) {
        // Up to 21 attempts 100 ms apart, about two seconds, before the BindException fails the
        // test.
        if (i == 20)
          throw e;
        Thread.sleep(100);
      }
    // Null so close doesn't stop it a second time.
    manager = null;
  }

  @Test
  void getBulkEndsWhereTheResponseIsFull() throws Exception {
    int port = freePort();
    AppSettings config = settings(port);
    // Adds 9.3 to 9.6, each a 400-character string: "%0400d" zero-pads i to 400 digits.
    for (int i = 3; i <= 6; ++i)
      config.getConstantSettings().put(constant("1.3.6.1.4.1.99.9." + i, SnmpType.OctetString,
          String.format("%0400d", i)));
    config.getConstantSettings().rebuild();
    File file = Files.createTempFile("agent", ".xml").toFile();
    file.deleteOnExit();
    manager = start(config, file);
    // Without non-repeaters both bindings repeat, for up to 10 rows.
    PDU pdu = new PDU();
    pdu.setType(PDU.GETBULK);
    pdu.setMaxRepetitions(10);
    // The first column runs 9.3 then 9.4, and the second starts at 9.4; that is the order of the
    // expected list.
    pdu.add(new VariableBinding(new OID("1.3.6.1.4.1.99.9.2")));
    pdu.add(new VariableBinding(new OID("1.3.6.1.4.1.99.9.3")));
    List<String> got = new ArrayList<>();
    for (VariableBinding vb : snmp().send(pdu, v2c(port)).getResponse().toArray())
      got.add(vb.getOid().last() + (vb.getVariable().isException() ? " " + vb.getVariable() : ""));
    // three 400-byte values fill the response, partway through the second row; nothing follows
    assertEquals("[3, 4, 4]", got.toString());
  }

  @Test
  void portInUseIsReportedAndLeavesTheAgentStopped() throws Exception {
    DatagramSocket busy = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    open.add(busy);
    File file = Files.createTempFile("agent", ".xml").toFile();
    file.deleteOnExit();
    manager = start(settings(busy.getLocalPort()), file);
    // start returns normally; the failure shows only in the state and the log.
    assertFalse(manager.getState().running);
    assertTrue(log.messages.contains("ERROR SN004: Can't listen on interface '127.0.0.1' port "
        + busy.getLocalPort()), log.messages.toString());
    assertNull(manager.agent);

    // a listener whose TCP port was taken binds it on a later start, once it is free
    ServerSocket taken = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    int port = taken.getLocalPort();
    // A listener built directly, with its own USM and executor, outside the manager.
    USM usm = new USM(SecurityProtocols.getInstance(), new OctetString("agent"), 0);
    SnmpListener l = new SnmpListener(true, "127.0.0.1", port, new SnmpCommandResponder(usm, log,
        new java.util.HashMap()), usm, new byte[] {1, 2, 3, 4, 5}, 1, new ManagedExecutor(4));
    // While the port is taken, start throws AppException.
    assertThrows(AppException.class, l::start);
    taken.close();
    // The same listener starts once the port is free, so a failed start doesn't keep it from
    // starting later.
    l.start();
    open.add(l::stop);
    // The listener now holds the port, so a new ServerSocket on it throws BindException.
    assertThrows(java.net.BindException.class,
        () -> new ServerSocket(port, 5, InetAddress.getLoopbackAddress()).close());
  }
}
