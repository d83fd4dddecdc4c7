/*
 * Builds the Modbus tab as MainFrame does, with an interface list and add and edit forms in a
 * TabPanel inside a packed window, and clicks through it on the Swing event thread using the
 * SnmpTabTest helpers. The forms add, rename and delete interfaces in a shared AgentListModel; a
 * serial interface is added only when a port is listed, and socat supplies a pseudo-terminal where
 * it can. An interface added in the tab is then read over SNMP while the forms stay locked. The
 * device, window and socat process are per-test state that close releases.
 */
package uk.co.norrotec.modsnmp;

import static org.junit.jupiter.api.Assertions.*;
import static uk.co.norrotec.modsnmp.SnmpTabTest.edt;
import static uk.co.norrotec.modsnmp.SnmpTabTest.find;
import static uk.co.norrotec.modsnmp.SnmpTabTest.frame;
import static uk.co.norrotec.modsnmp.SnmpTabTest.message;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.snmp4j.PDU;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;

import app.comms.SocketSettings;
import snmp.agent.AuthProtocol;
import snmp.agent.PrivacyProtocol;
import uk.co.norrotec.util.LoggerMulticast;

/** The Modbus tab: the interface list and the add and edit forms, as MainFrame joins them. */
class ModbusTabTest {

  /** Where a pseudo-terminal is linked, when this machine allows it, for the serial port list. */
  static final String PTY = "/dev/ttyUSB97";

  /**
   * Supplies the Modbus device and a recording log, and is closed after each test.
   */
  final AgentTest device = new AgentTest();
  Process pty;
  javax.swing.JFrame window;

  @AfterEach
  void close() throws Exception {
    device.close();
    // The window is disposed on the event thread like every other Swing call here; both fields
    // stay null when a test never sets them.
    if (window != null)
      edt(() -> { window.dispose(); return null; });
    if (pty != null)
      pty.destroy();
  }

  /**
   * The search is depth-first in component order, so get(0) is the first match in layout order; a
   * component that matches is not searched further.
   */
  static <T> List<T> all(Container c, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component k : c.getComponents()) {
      if (type.isInstance(k)) found.add(type.cast(k));
      else if (k instanceof Container) found.addAll(all((Container) k, type));
    }
    return found;
  }

  /** Types a name and picks a type as a user does; a TCP interface also gets host and port. */
  static void fill(ModbusInterfacePanel form, String name, String type, int port) {
    all((Container) form.getComponent(), JTextComponent.class).get(0).setText(name);
    find((Container) form.getComponent(), AbstractButton.class, type).doClick();
    // A port of 0 leaves host and port alone, as for a serial interface.
    if (port != 0) {
      // activePanel is the card for the type just clicked, whose first text field and first
      // spinner hold the host and port.
      Container card = form.activePanel.getPanel();
      all(card, JTextComponent.class).get(0).setText("127.0.0.1");
      all(card, JSpinner.class).get(0).setValue(port);
    }
  }

  /** Lays the window out again as Swing does after a change; empty if the name keeps its width. */
  static String narrowName(ModbusInterfacePanel form) {
    // validate lays the window out now, so the name field's width can be compared with its
    // preferred width.
    javax.swing.SwingUtilities.getWindowAncestor(form.getComponent()).validate();
    java.awt.Component name = form.nameField.getComponent();
    return name.getWidth() < name.getPreferredSize().width ? " narrow: " + name.getWidth() : "";
  }

  static void select(JTable table, AgentListModel agents, String name) {
    int row = agents.indexOf(agents.getAgentByName(name));
    table.setRowSelectionInterval(row, row);
  }

  @Test
  void addEditDeleteAndServeThroughTheAgent() throws Exception {
    AppSettings services = new AppSettings(new ModSnmpInfo(), false);
    LoggerMulticast log = new LoggerMulticast();
    log.addReporter(device.log);
    MainFrame frame = frame(services, log, null);
    AgentListModel agents = services.getModbusSettings();
    // A linked pseudo-terminal is made only where socat exists and /dev is writable, so the serial
    // path can run without hardware.
    if (new File("/usr/bin/socat").canExecute() && Files.isWritable(Paths.get("/dev"))) {
      pty = new ProcessBuilder("/usr/bin/socat", "pty,raw,echo=0,link=" + PTY, "pty,raw,echo=0").start();
      // Waits up to 50 × 100 ms, which is 5 s, for socat to create the link.
      for (int t = 0; t < 50 && !Files.exists(Paths.get(PTY)); t++) Thread.sleep(100);
    }
    String[] ports = app.comms.SerialPortFactory.getAvailablePorts();
    boolean serial = ports != null && ports.length != 0;
    // Prefers the pseudo-terminal, then the first port listed; with no ports at all the serial
    // steps are skipped.
    String port = serial && java.util.Arrays.asList(ports).contains(PTY) ? PTY : serial ? ports[0] : null;
    int modbusPort = device.startDevice();

    Object[] panels = edt(() -> new Object[] {
        new ModbusInterfacesPanel(frame, agents, services.getMibSettings()),
        new ModbusInterfacePanel(frame, log, agents, false),
        new ModbusInterfacePanel(frame, log, agents, true) });
    ModbusInterfacesPanel list = (ModbusInterfacesPanel) panels[0];
    ModbusInterfacePanel add = (ModbusInterfacePanel) panels[1];
    ModbusInterfacePanel edit = (ModbusInterfacePanel) panels[2];
    JTable table = all((Container) list.getComponent(), JTable.class).get(0);
    // Joined as MainFrame joins them, in a window packed once and not resizable.
    window = edt(() -> {
      actions.TabPanel tabs = new actions.TabPanel(null, false);
      actions.TabEntry tab = tabs.addTab(list);
      tab.addPanel(add);
      tab.addPanel(edit);
      tabs.finishTabs();
      javax.swing.JFrame w = new javax.swing.JFrame();
      w.add(tabs.getComponent());
      w.pack();
      w.setResizable(false);
      return w;
    });

    String[] seen = edt(() -> {
      List<String> out = new ArrayList<>();
      // An empty name is refused, and the same step checks that the name field did not shrink.
      fill(add, "", "TCP Socket", modbusPort);
      add.getButton().doClick();
      out.add(message(add.messages) + narrowName(add));
      fill(add, "plc1", "TCP Socket", modbusPort);
      add.getButton().doClick();
      out.add(message(add.messages));
      // A second click with plc1 still in the form is refused as a duplicate.
      add.getButton().doClick();
      out.add(message(add.messages));
      // spare exists only to be edited and deleted below, so its message is not checked.
      fill(add, "spare", "TCP Socket", 40502);
      add.getButton().doClick();
      if (serial) {
        fill(add, "meter", "Serial", 0);
        all(add.activePanel.getPanel(), JComboBox.class).get(0).setSelectedItem(port);
        add.getButton().doClick();
        out.add(agents.getAgentByName("meter").getSerialPort());
      }
      // Each row is built as column 0/1/3; the check below only needs plc1 to read plc1/TCP/.
      StringBuilder rows = new StringBuilder();
      for (int r = 0; r < table.getRowCount(); r++)
        rows.append(table.getValueAt(r, 0)).append('/').append(table.getValueAt(r, 1)).append('/')
            .append(table.getValueAt(r, 3)).append(';');
      out.add(rows.toString());

      // The edit form follows the table's selection.
      select(table, agents, "spare");
      // Just after selection nothing has changed, so the edit form's button must be disabled.
      out.add(edit.getButton().isEnabled() + narrowName(edit));
      fill(edit, "spare2", "TCP Socket", 40503);
      edit.getButton().doClick();
      SocketSettings s = agents.getAgentByName("spare2").getTcpSocket();
      // After the rename the old name finds nothing, which gives "Interface changed 40503 null".
      out.add(message(edit.messages) + " " + s.getPort() + " " + agents.getAgentByName("spare"));

      // Delete, after asking.
      select(table, agents, "spare2");
      // The first Delete only asks; the Delete button in the list's message panel confirms.
      find((Container) list.getComponent(), AbstractButton.class, "Delete").doClick();
      out.add(message(list.messages));
      find(list.messages, AbstractButton.class, "Delete").doClick();
      out.add(message(list.messages) + " " + agents.getAgentByName("spare2"));
      return out.toArray(new String[0]);
    });
    // i walks seen in order; the serial entry exists only when a port was found, so every later
    // index shifts by one.
    int i = 0;
    assertEquals("Name missing", seen[i++], "the name field keeps its width");
    assertEquals("Interface added", seen[i++]);
    assertEquals("There is already an interface with name plc1", seen[i++]);
    if (serial) assertEquals(port, seen[i++]);
    assertTrue(seen[i++].contains("plc1/TCP/"), seen[i - 1]);
    assertEquals("false", seen[i++], "nothing to apply before an edit, name field keeps its width");
    assertEquals("Interface changed 40503 null", seen[i++]);
    assertEquals("Delete selected interfaces?", seen[i++]);
    assertEquals("Selected interfaces deleted null", seen[i++]);

    // The interface added in the tab serves an OID through the agent; the forms lock meanwhile.
    int snmpPort = AgentTest.freePort();
    // plc1 gets a mapping under 99.1, the agent a user public with no authentication or privacy,
    // and a UDP port on loopback.
    services.getMibSettings().addEntry(AgentTest.map(agents.getAgentByName("plc1"), "99.1", 1,
        RegisterType.Holding, 2, false));
    services.getSnmpSettings().addUser("public", AuthProtocol.None, "", PrivacyProtocol.None, "",
        false);
    services.getSnmpSettings().getInterfaces().setTarget("udp", "127.0.0.1", snmpPort);
    edt(() -> { frame.controller.start(); return null; });
    try {
      // Waits up to 100 × 50 ms, which is 5 s, for the agent to report running.
      for (int t = 0; t < 100 && !frame.controller.getState().running; t++) Thread.sleep(50);
      PDU r = AgentTest.send(device.snmp(), AgentTest.v2c(snmpPort), PDU.GET,
          new OID("1.3.6.1.4.1.99.1.0"), null);
      // The device log is shown if 102 does not come back.
      assertEquals(new Integer32(102), r.get(0).getVariable(), device.log.messages.toString());
      // An empty task on the event thread lets the queued state listeners run before the lock is
      // checked.
      edt(() -> null);
      assertFalse(edt(() -> add.getButton().isEnabled() || add.nameField.getComponent().isEnabled()));
    } finally {
      edt(() -> { frame.controller.stop(); return null; });
    }
  }

  @Test
  void theSerialFormSavesWithNoPortToChoose() throws Exception {
    app.comms.SerialSettings serial = new app.comms.SerialSettings();
    edt(() -> {
      // The port list is empty, yet saving must still work, leaving no port, parity none and 7
      // data bits.
      new app.comms.SerialSettingsPanel(null, new String[0], null).saveTo(serial);
      return null;
    });
    assertEquals("null none 7", serial.getPort() + " " + serial.getParity() + " " + serial.getDataBits());
  }
}
