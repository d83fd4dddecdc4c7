/*
 * Builds the SNMP tab's panels around a hand-wired MainFrame and checks that what they store
 * reaches the running agent. This covers transport and port, users added and deleted, and an
 * engine ID change that drops secure users only after asking. Every Swing call goes through edt,
 * which runs it on the event thread and waits. run starts or stops the manager and waits until its
 * state and listeners have settled. frame, edt, message and find are also used by ModbusTabTest,
 * and getAsAlice acts as a fresh SNMPv3 manager for each request.
 */
package uk.co.norrotec.modsnmp;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TcpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultTcpTransportMapping;

import actions.HelpManager;
import snmp.agent.AuthProtocol;
import snmp.agent.PrivacyProtocol;
import uk.co.norrotec.util.LoggerMulticast;
import uk.co.norrotec.util.ValueHolder;

/** The SNMP tab, with the agent it configures, as MainFrame joins them. */
class SnmpTabTest {

  @TempDir
  Path dir;

  /**
   * The agent controller that run starts and stops; it is set from the frame in the test that uses
   * run.
   */
  SnmpServerManager manager;

  /** The main window, which the program gives every tab as its EditorContext, with its agent. */
  static MainFrame frame(AppSettings services, LoggerMulticast log, SettingsFile file)
      throws Exception {
    ModSnmpInfo info = new ModSnmpInfo();
    MainFrame frame = new MainFrame(info);
    // The frame's fields are set directly without building its window; when no file is given, a
    // new SettingsFile on the same settings is used.
    frame.services = services;
    frame.dialogs = log;
    frame.controller = new SnmpServerManager(services, log, info, false, false,
        file != null ? file : new SettingsFile(services, info, log));
    edt(() -> frame.helpManager = new HelpManager(null, "Help", new ValueHolder(Boolean.FALSE)));
    return frame;
  }

  static <T> T edt(Callable<T> c) throws Exception {
    AtomicReference<T> r = new AtomicReference<>();
    AtomicReference<Exception> x = new AtomicReference<>();
    // invokeAndWait runs the call on the event thread and blocks until it ends. Checked and
    // runtime exceptions are carried back and rethrown here, while a failed assertion inside
    // arrives wrapped in InvocationTargetException. It cannot be called from the event thread
    // itself.
    EventQueue.invokeAndWait(() -> {
      try { r.set(c.call()); } catch (Exception e) { x.set(e); }
    });
    if (x.get() != null) throw x.get();
    return r.get();
  }

  static String message(Container statusPanel) {
    // The first child of a status panel is the label that holds its message.
    return ((JLabel) statusPanel.getComponent(0)).getText();
  }

  /**
   * The search is depth-first and returns the first match; text is compared with button text, so a
   * non-null text works only for button types.
   */
  static <T> T find(Container c, Class<T> type, String text) {
    for (Component k : c.getComponents()) {
      if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
        return type.cast(k);
      if (k instanceof Container) {
        T t = find((Container) k, type, text);
        if (t != null) return t;
      }
    }
    return null;
  }

  void run(boolean on) throws Exception {
    edt(() -> { if (on) manager.start(); else manager.stop(); return null; });
    // Waits up to 100 × 50 ms for running after a start, or for editable after a stop.
    for (int i = 0; i < 100 && !(on ? manager.getState().running : manager.getState().editable); i++)
      Thread.sleep(50);
    assertEquals(on, manager.getState().running);
    Thread.sleep(100); // the state is set just before its listeners are queued
    edt(() -> null); // they run on the event thread
  }

  /** A GET of sysDescr.0 as alice (SHA, AES128) over TCP; null when the agent does not answer her. */
  static PDU getAsAlice(int port) throws Exception {
    // The manager has its own USM with its own engine ID and zero boots; alice's passphrases here
    // must match those typed into the form.
    USM usm = new USM(SecurityProtocols.getInstance(), new OctetString("test-manager"), 0);
    usm.addUser(new OctetString("alice"), new UsmUser(new OctetString("alice"), AuthSHA.ID,
        new OctetString("alicepass1"), PrivAES128.ID, new OctetString("aliceprivacy")));
    MessageDispatcherImpl d = new MessageDispatcherImpl();
    d.addMessageProcessingModel(new MPv3(usm));
    Snmp snmp = new Snmp(d, new DefaultTcpTransportMapping());
    try {
      snmp.listen();
      UserTarget t = new UserTarget();
      t.setAddress(new TcpAddress("127.0.0.1/" + port));
      t.setVersion(SnmpConstants.version3);
      t.setSecurityLevel(SecurityLevel.AUTH_PRIV);
      t.setSecurityName(new OctetString("alice"));
      t.setTimeout(1500);
      // No retries and a 1.5 s timeout give one try per call.
      t.setRetries(0);
      ScopedPDU pdu = new ScopedPDU();
      pdu.setType(PDU.GET);
      pdu.add(new VariableBinding(new OID("1.3.6.1.2.1.1.1.0")));
      ResponseEvent r = snmp.send(pdu, t);
      PDU response = r.getResponse();
      // Returns null when nothing came back or the reply is not a RESPONSE, such as a USM report
      // for an unknown user.
      return response == null || response.getType() != PDU.RESPONSE ? null : response;
    } finally {
      snmp.close();
    }
  }

  @Test
  void transportPortAndUsersReachTheAgent() throws Exception {
    int port;
    // Binding port 0 and then closing gives a port that was free, which the agent then uses for
    // TCP.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    AppSettings services = new AppSettings(new ModSnmpInfo(), true);
    LoggerMulticast log = new LoggerMulticast();
    SettingsFile file = new SettingsFile(services, new ModSnmpInfo(), log);
    // The settings are saved first, and the same SettingsFile goes to the manager.
    assertTrue(file.save(dir.resolve("s.xml").toFile()));
    MainFrame frame = frame(services, log, file);
    manager = frame.controller;
    SnmpSettings snmp = services.getSnmpSettings();
    SnmpSettingsPanel tab = edt(() -> new SnmpSettingsPanel(frame, services));
    UsersPanel users = edt(() -> new UsersPanel(frame, snmp));
    AddUserPanel add = edt(() -> new AddUserPanel(frame, snmp));
    JTable table = find((Container) users.getComponent(), JTable.class, null);

    // Transport and port: Apply stores them, Reset brings back the stored ones.
    int p = port;
    edt(() -> {
      tab.typeBox.setValue("tcp");
      tab.hostField.setValue("127.0.0.1");
      tab.portSpinner.setValue(p);
      assertTrue(tab.isDirty());
      tab.getButton().doClick();
      // A change made after Apply is undone by Reset, which brings the stored port back.
      tab.portSpinner.setValue(p + 1);
      find((Container) tab.getComponent(), AbstractButton.class, "Reset").doClick();
      return null;
    });
    InterfaceList target = snmp.getInterfaces();
    assertEquals("tcp", target.getType());
    assertEquals(port, target.getPort());
    assertEquals(Integer.valueOf(port), edt(() -> tab.portSpinner.getValue()));
    assertFalse(tab.isDirty());

    // Add user: refusals with the form's message, then alice with SHA and AES.
    String[] refusals = edt(() -> {
      // Four clicks: no name, SHA with no passphrase, a full user, then the same user again.
      add.getButton().doClick();
      String noName = message(add.form);
      add.nameField.setValue("alice");
      add.authField.setValue(AuthProtocol.SHA);
      add.getButton().doClick();
      String noPass = message(add.form);
      add.authPassphrase.setValue("alicepass1");
      add.privacyField.setValue(PrivacyProtocol.AES128);
      add.privacyPassphrase.setValue("aliceprivacy");
      add.getButton().doClick();
      String added = message(add.form);
      add.getButton().doClick();
      return new String[] { noName, noPass, added, message(add.form) };
    });
    assertArrayEquals(new String[] { "You must enter a name",
        "Authentication Passphrase must be entered", "User added", "User 'alice' already exists" },
        refusals);
    // There is one row, for alice, and its column 1 shows SHA.
    assertEquals(1, (int) edt(() -> table.getRowCount()));
    assertEquals("SHA", edt(() -> table.getValueAt(0, 1)));

    run(true);
    try {
      // While the agent runs, the port spinner, Delete All and the add button are all disabled.
      assertFalse(edt(() -> tab.portSpinner.getComponent().isEnabled()), "locked while running");
      assertFalse(edt(() -> users.deleteAllButton.isEnabled() || add.getButton().isEnabled()));
      PDU answer = getAsAlice(port);
      assertNotNull(answer, "alice is answered on the port and transport set in the tab");
      // Error status 0 means the GET of sysDescr.0 succeeded as alice over TCP.
      assertEquals(0, answer.getErrorStatus());
    } finally {
      run(false);
    }

    assertTrue(edt(() -> add.getButton().isEnabled()), "unlocked after Stop");

    // Delete, after asking, then the agent refuses alice.
    edt(() -> {
      // The first Delete asks; the Delete in the toolbar confirms.
      table.setRowSelectionInterval(0, 0);
      assertTrue(users.deleteButton.isEnabled());
      users.deleteButton.doClick();
      find(users.toolbar, AbstractButton.class, "Delete").doClick();
      return null;
    });
    assertEquals(0, (int) edt(() -> table.getRowCount()));
    assertNull(snmp.getUser("alice"));
    // The agent is started again so that it works from the user list without alice.
    run(true);
    try {
      assertNull(getAsAlice(port), "a deleted user is refused");
    } finally {
      run(false);
    }
  }

  @Test
  void engineIdChangeAsksBeforeDroppingSecureUsers() throws Exception {
    AppSettings services = new AppSettings(new ModSnmpInfo(), true);
    MainFrame frame = frame(services, new LoggerMulticast(), null);
    SnmpSettings snmp = services.getSnmpSettings();
    // The engine ID before any change, kept for comparison after Cancel.
    byte[] id = snmp.getEngineId();
    String[] seen = edt(() -> {
      SnmpSettingsPanel tab = new SnmpSettingsPanel(frame, services);
      UsersPanel users = new UsersPanel(frame, snmp);
      AddUserPanel add = new AddUserPanel(frame, snmp);
      add.nameField.setValue("bob");
      add.authField.setValue(AuthProtocol.MD5);
      // Five characters are refused; the next passphrase has four characters but eight UTF-8 bytes
      // and is accepted, as bob's presence later shows.
      add.authPassphrase.setValue("short");
      add.getButton().doClick();
      String tooShort = message(add.form);
      add.authPassphrase.setValue("\u00e9\u00e9\u00e9\u00e9"); // 8 bytes in UTF-8
      add.getButton().doClick();
      // public has no authentication, so it stays in the list after the engine ID change.
      add.nameField.setValue("public");
      add.authField.setValue(AuthProtocol.None);
      add.getButton().doClick();
      // Growing the engine ID by three bytes makes Apply ask first.
      tab.lengthSpinner.setValue(id.length + 3);
      tab.getButton().doClick();
      String asked = message(tab.form);
      // Cancel keeps both bob and the old engine ID.
      find(tab.form, AbstractButton.class, "Cancel").doClick();
      boolean keptOnNo = snmp.getUser("bob") != null && java.util.Arrays.equals(id, snmp.getEngineId());
      tab.getButton().doClick();
      // Confirming applies the longer ID and drops bob, leaving one user, public.
      find(tab.form, AbstractButton.class, "Apply").doClick();
      String after = snmp.getEngineId().length + " " + (snmp.getUser("bob") == null) + " "
          + users.entries.length;
      users.deleteAllButton.doClick();
      // Delete All also asks first, and confirming empties the list.
      find(users.toolbar, AbstractButton.class, "Delete All").doClick();
      return new String[] { tooShort, asked, "" + keptOnNo, after, "" + users.entries.length };
    });
    assertArrayEquals(new String[] { "Authentication Passphrase: Must be at least 8 characters long",
        "You will have to re-enter all secure users", "true", (id.length + 3) + " true 1", "0" },
        seen);
  }
}
