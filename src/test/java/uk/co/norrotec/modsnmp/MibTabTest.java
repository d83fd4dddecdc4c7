/*
 * Tests the MIB tab's three panels against AppSettings that hold a single Modbus agent named
 * "bus". OidMapPanel shows the OID map as a table with a Columns menu, EntryAddPanel appends
 * entries, and OidEntryEditor edits the entry that the map's selection points at. Each test builds
 * the panels inside edt and drives them through their fields and buttons. It then reads back both
 * the table and the model. The last test adds a mapping through the panel and reads it with a real
 * SNMP GET from an agent that AgentTest starts.
 */
package uk.co.norrotec.modsnmp;

import static org.junit.jupiter.api.Assertions.*;
import static uk.co.norrotec.modsnmp.SnmpTabTest.edt;
import static uk.co.norrotec.modsnmp.SnmpTabTest.find;
import static uk.co.norrotec.modsnmp.SnmpTabTest.frame;
import static uk.co.norrotec.modsnmp.SnmpTabTest.message;

import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.PDU;
import org.snmp4j.smi.OID;

import snmp.agent.SnmpType;
import uk.co.norrotec.util.LoggerMulticast;
import uk.co.norrotec.util.RecordingLogger;

/** The MIB tab: the OID map with its columns menu, the Add and the Edit panels. */
class MibTabTest {

  @TempDir
  Path dir;

  /**
   * Each call gives fresh settings with the same one agent, so the settings a test saves and the
   * ones it loads into start from the same shape.
   */
  AppSettings settings() {
    AppSettings s = new AppSettings(new ModSnmpInfo(), true);
    ModbusAgent bus = new ModbusAgent(new ModSnmpInfo(), new RecordingLogger());
    bus.setName("bus");
    s.modbus.addAgent(bus);
    s.modbus.rebuild();
    return s;
  }

  /**
   * Fills in the add form's OID, register type and size, then presses its button; the form's other
   * fields keep whatever they held.
   */
  static void add(EntryAddPanel add, String oid, RegisterType type, int size) {
    add.oidField.setValue(new OID(oid));
    add.registerTypeField.setValue(type);
    add.registerField.setSize(size);
    add.getButton().doClick();
  }

  /**
   * Presses a button on the map, then the confirming button that appears in the tab panel, so the
   * change is made only after that answer.
   */
  static void answer(OidMapPanel map, String button, String yes) {
    find((java.awt.Container) map.getComponent(), AbstractButton.class, button).doClick();
    find(map.tabPanel, AbstractButton.class, yes).doClick();
  }

  /**
   * Returns the item whose text matches exactly, or null if none does.
   */
  static JMenuItem item(JMenu menu, String text) {
    for (int i = 0; i < menu.getItemCount(); i++)
      if (menu.getItem(i).getText().equals(text)) return menu.getItem(i);
    return null;
  }

  @Test
  void addEditHideAndDelete() throws Exception {
    AppSettings s = settings();
    File file = dir.resolve("s.xml").toFile();
    MainFrame frame = frame(s, new LoggerMulticast(), null);
    edt(() -> {
      OidMapPanel map = new OidMapPanel(frame, s.oidMap, s.columns);
      EntryAddPanel add = new EntryAddPanel(frame, s.oidMap, s.modbus);
      OidEntryEditor editor = new OidEntryEditor(frame, s.oidMap, s.modbus);
      add(add, "1.2", RegisterType.Holding, 32);
      add(add, "1.3", RegisterType.Coil, 8);
      assertEquals(2, map.table.getRowCount());
      // Column indexes as the table shows them: 1 is the OID, 5 the agent name, 7 the register
      // type, 8 the size and 9 the address.
      assertEquals("1.2", map.table.getValueAt(0, 1));
      assertEquals("Holding", map.table.getValueAt(0, 7));
      assertEquals("32", map.table.getValueAt(0, 8));
      assertEquals("Coil", map.table.getValueAt(1, 7));
      assertEquals("bus", map.table.getValueAt(1, 5));
      assertEquals(Boolean.TRUE, map.table.getValueAt(1, 10));

      // A missing OID is refused.
      add(add, "", RegisterType.Holding, 16);
      assertEquals("OID missing", message(add.form));
      // The refused add leaves the map at two entries.
      assertEquals(2, s.oidMap.getSize());

      // Edit the coil's address and SNMP type.
      map.table.setRowSelectionInterval(1, 1);
      assertEquals(new OID("1.3"), editor.oid.getValue());
      editor.address.setValue(100);
      editor.snmpType.setValue(SnmpType.Counter32);
      editor.getButton().doClick();
      ModbusObjectMapping coil = s.oidMap.getElementAt(1);
      assertEquals(100, coil.getAddress());
      assertEquals(SnmpType.Counter32, coil.getSnmpType());
      // The table shows the edited address.
      assertEquals("100", map.table.getValueAt(1, 9));

      // Hide a column and save.
      JMenu menu = map.createMenu("Columns", 'C');
      // Unticking Slave ID leaves 10 columns, and the save below stores that choice along with the
      // entries.
      item(menu, "Slave ID").doClick();
      assertEquals(10, map.table.getColumnCount());
      assertTrue(new SettingsFile(s, new ModSnmpInfo(), new RecordingLogger()).save(file));

      // Delete removes one entry and Delete All the rest, and each needs the confirming Yes.
      answer(map, "Delete", "Yes");
      assertEquals(1, s.oidMap.getSize());
      answer(map, "Delete All", "Yes");
      assertEquals(0, map.table.getRowCount());
      return null;
    });
    // The column stays hidden in settings loaded from the file, as do the entries.
    AppSettings loaded = settings();
    edt(() -> {
      OidMapPanel map = new OidMapPanel(frame, loaded.oidMap, loaded.columns);
      // The menu is built before the load, so the checks below show that loading updates both the
      // menu ticks and the table's columns.
      JMenu menu = map.createMenu("Columns", 'C');
      assertTrue(new SettingsFile(loaded, new ModSnmpInfo(), new RecordingLogger()).load(file));
      assertEquals(10, map.table.getColumnCount());
      assertFalse(item(menu, "Slave ID").isSelected());
      assertTrue(item(menu, "Address").isSelected());
      assertEquals(2, map.table.getRowCount());
      return null;
    });
  }

  @Test
  void applyRefusesAnOverlapAndFloatLeavesCoils() throws Exception {
    AppSettings s = settings();
    MainFrame frame = frame(s, new LoggerMulticast(), null);
    edt(() -> {
      new OidMapPanel(frame, s.oidMap, s.columns);
      EntryAddPanel add = new EntryAddPanel(frame, s.oidMap, s.modbus);
      OidEntryEditor editor = new OidEntryEditor(frame, s.oidMap, s.modbus);
      // Unticked before the first add, so the holding register at 1.2 is stored read-only.
      add.writableField.setValue(false);
      add(add, "1.2", RegisterType.Holding, 16);
      add(add, "1.3", RegisterType.Coil, 8);
      // Selecting the coil first and then the holding register checks that the editor takes
      // writable from the newly selected entry.
      s.oidMap.getSelectionModel().setValue(s.oidMap.getElementAt(1));
      // Loading the read-only holding register after the coil keeps it read-only.
      s.oidMap.getSelectionModel().setValue(s.oidMap.getElementAt(0));
      assertEquals(Boolean.FALSE, editor.writable.getValue());
      assertFalse(editor.isDirty());
      s.oidMap.getSelectionModel().setValue(s.oidMap.getElementAt(1));
      // Moving 1.3 onto 1.2's instance keeps both entries as they were.
      editor.oid.setValue(new OID("1.2"));
      editor.getButton().doClick();
      // The refused Apply keeps 1.3's OID and neither removes nor adds an entry.
      assertTrue(message(editor.entryEditor).startsWith("This entry would overlap"));
      assertEquals(new OID("1.3"), s.oidMap.getElementAt(1).getOid());
      assertEquals(2, s.oidMap.getSize());
      // Float needs registers.
      editor.snmpType.setValue(SnmpType.Float);
      assertEquals(RegisterType.Holding, editor.modbusType.getValue());
      // Choosing Float moves the editor's register type from Coil to Holding, with a size of 32.
      assertEquals(Integer.valueOf(32), editor.modbusSize.getSize());
      return null;
    });
  }

  @Test
  void aMappingAddedHereIsServedFromTheDevice() throws Exception {
    // AgentTest supplies the settings, the agent start and the SNMP client. close runs in finally,
    // so the agent stops even when an assertion fails.
    AgentTest agent = new AgentTest();
    try {
      int port = AgentTest.freePort();
      AppSettings config = agent.settings(port);
      config.getModbusSettings().rebuild();
      MainFrame frame = frame(config, new LoggerMulticast(), null);
      edt(() -> {
        EntryAddPanel add = new EntryAddPanel(frame, config.getMibSettings(), config.getModbusSettings());
        // The short OID 99.7 is answered at 1.3.6.1.4.1.99.7.0 by the GET below.
        add.oidField.setValue(new OID("99.7"));
        add.addressField.setValue(5);
        add.getButton().doClick();
        return null;
      });
      // The agent starts only after the entry is added, so it serves the map as edited.
      agent.manager = agent.start(config, dir.resolve("agent.xml").toFile());
      PDU r = AgentTest.send(agent.snmp(), AgentTest.v2c(port), PDU.GET, new OID("1.3.6.1.4.1.99.7.0"), null);
      assertEquals(105, r.get(0).getVariable().toInt(), String.valueOf(r));
    } finally {
      agent.close();
    }
  }
}
