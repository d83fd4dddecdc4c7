/*
 * Builds the Constants tab, add panel and edit panel on one EntryListModel, drives them on the
 * event thread by setting field text and clicking buttons, and checks their messages, the table
 * rows and the model. Between the two GUI phases an AgentTest instance starts an agent over the
 * same settings and reads the constants entered through the tab back over SNMP. The last phase
 * checks that a Delete or Delete All click first asks in the toolbar, and that only the toolbar's
 * matching button removes entries.
 */
package uk.co.norrotec.modsnmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.norrotec.modsnmp.SnmpTabTest.find;
import static uk.co.norrotec.modsnmp.SnmpTabTest.frame;
import static uk.co.norrotec.modsnmp.SnmpTabTest.message;

import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.snmp4j.PDU;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

import snmp.agent.AuthProtocol;
import snmp.agent.PrivacyProtocol;
import snmp.agent.SnmpType;
import uk.co.norrotec.util.LoggerMulticast;

/**
 * The Constants tab as the main window joins it: the table, the add panel and the edit panel on
 * one list of constants, used through their buttons and fields.
 */
class ConstantsTabTest {
  static final String A = "1.3.6.1.4.1.99.9.1";
  static final String B = "1.3.6.1.4.1.99.9.2";

  /**
   * Sets the text directly, without key events.
   */
  static void type(app.actions.FormItem field, String text) {
    ((JTextComponent) field.getComponent()).setText(text);
  }

  ConstantsTab tab;
  ConstantAddPanel add;
  ConstantEditPanel edit;

  /**
   * The name is "c " + oid, so the name column is predictable.
   */
  void add(String oid, SnmpType type, String value) {
    type(add.oidField, oid);
    type(add.nameField, "c " + oid);
    add.typeField.setValue(type);
    type(add.valueField, value);
    add.getButton().doClick();
  }

  @Test
  void addsEditsAndDeletesConstantsThatTheAgentAnswers() throws Exception {
    AppSettings config = new AppSettings(AgentTest.INFO, false);
    EntryListModel constants = config.getConstantSettings();
    MainFrame frame = frame(config, new LoggerMulticast(), null);
    // Swing components are built and used on the event thread; a failed assertion inside reaches
    // the test wrapped in an InvocationTargetException.
    EventQueue.invokeAndWait(() -> {
      tab = new ConstantsTab(frame, constants);
      add = new ConstantAddPanel(frame, constants);
      edit = new ConstantEditPanel(frame, constants);
      add(A, SnmpType.OctetString, "hello");
      assertEquals("Entry added", message(add.messages));
      add(B, SnmpType.Integer32, "42");
      JTable t = tab.table;
      assertEquals(2, t.getRowCount());
      // Columns 0 to 3 are OID, name, type and value.
      assertEquals(B + " c " + B + " Integer32 42",
          t.getValueAt(1, 0) + " " + t.getValueAt(1, 1) + " " + t.getValueAt(1, 2) + " "
              + t.getValueAt(1, 3));

      // Three refused adds: an empty OID, a second entry for A, and an Integer32 value that isn't
      // a number; the model keeps two entries and A keeps its first value.
      add("", SnmpType.OctetString, "x");
      assertEquals("OID missing", message(add.messages));
      add(A, SnmpType.OctetString, "again");
      assertEquals("There is already an entry for OID " + A, message(add.messages));
      add("1.3.6.1.4.1.99.9.3", SnmpType.Integer32, "abc");
      assertEquals("Value: Not a number: abc", message(add.messages));
      assertEquals(2, constants.getSize());
      assertEquals(new OctetString("hello"), constants.get(new OID(A)).getValue());

      // select the Integer32 row, edit its value; an unparsable value is refused
      t.setRowSelectionInterval(1, 1);
      // Selecting the row loads its value into the edit panel.
      assertEquals("42", ((JTextComponent) edit.valueField.getComponent()).getText());
      // An unparsable value leaves the entry at 42.
      type(edit.valueField, "x");
      edit.getButton().doClick();
      assertEquals(new Integer32(42), constants.get(new OID(B)).getValue());
      type(edit.valueField, "43");
      edit.getButton().doClick();
      assertEquals(new Integer32(43), constants.get(new OID(B)).getValue());
      // The table shows the edited value without a reselect.
      assertEquals("43", t.getValueAt(1, 3));
    });

    // the agent answers the constants added through the tab
    int port = AgentTest.freePort();
    // A read-only community and a loopback port, so the agent can start over these settings.
    config.getSnmpSettings().addUser("public", AuthProtocol.None, "", PrivacyProtocol.None, "",
        false);
    config.getSnmpSettings().getInterfaces().setTarget("udp", "127.0.0.1", port);
    File file = Files.createTempFile("constants", ".xml").toFile();
    file.deleteOnExit();
    // A new AgentTest supplies the helpers; close in finally stops the manager and closes its
    // sockets even when an assertion fails.
    AgentTest agent = new AgentTest();
    try {
      agent.manager = agent.start(config, file);
      assertTrue(agent.manager.getState().running, agent.log.messages.toString());
      org.snmp4j.Snmp snmp = agent.snmp();
      assertEquals(new Integer32(43), AgentTest.send(snmp, AgentTest.v2c(port), PDU.GET,
          new OID(B), null).get(0).getVariable());
      assertEquals(new OctetString("hello"), AgentTest.send(snmp, AgentTest.v2c(port), PDU.GET,
          new OID(A), null).get(0).getVariable());
    } finally {
      agent.close();
    }

    EventQueue.invokeAndWait(() -> {
      // The Delete buttons are on the tab's component, and the confirming ones appear in its
      // toolbar.
      Container buttons = (Container) tab.getComponent();
      tab.table.setRowSelectionInterval(0, 0);
      find(buttons, AbstractButton.class, "Delete").doClick();
      assertEquals("Delete selected entries?", message(tab.toolbar));
      find(tab.toolbar, AbstractButton.class, "Delete").doClick();
      assertNull(constants.get(new OID(A)));
      assertEquals(1, tab.table.getRowCount());

      // The first click only asks, and Cancel keeps the entry.
      find(buttons, AbstractButton.class, "Delete All").doClick();
      assertEquals(1, constants.getSize());
      find(tab.toolbar, AbstractButton.class, "Cancel").doClick();
      assertEquals(1, constants.getSize());
      find(buttons, AbstractButton.class, "Delete All").doClick();
      find(tab.toolbar, AbstractButton.class, "Delete All").doClick();
      assertEquals(0, constants.getSize());
      assertEquals(0, tab.table.getRowCount());
      // With the list empty, Delete All is disabled.
      assertTrue(!find(buttons, AbstractButton.class, "Delete All").isEnabled());
    });
  }
}
