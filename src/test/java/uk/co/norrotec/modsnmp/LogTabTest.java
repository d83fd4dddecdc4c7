/*
 * Builds a MainFrame around fresh AppSettings and edits its General tab (LogSettingsPanel) on the
 * event thread. It checks what Apply stores in LogSettings and how the log4j appenders change
 * through LogSetupListener. The first test applies a refused edit and then an accepted one, and
 * throws away further edits with Reset. It then starts the agent to find its start-up line in the
 * chosen log file. The second test shows that when every level box is cleared to its first entry,
 * the terminal keeps errors.
 */
package uk.co.norrotec.modsnmp;

import static org.junit.jupiter.api.Assertions.*;
import static uk.co.norrotec.modsnmp.ModbusTabTest.all;
import static uk.co.norrotec.modsnmp.SnmpTabTest.edt;
import static uk.co.norrotec.modsnmp.SnmpTabTest.find;
import static uk.co.norrotec.modsnmp.SnmpTabTest.frame;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.norrotec.util.LogLevel;
import uk.co.norrotec.util.LoggerMulticast;
import uk.co.norrotec.util.LoggerReporter;

/** The General tab: the log settings it edits, checks, stores and reloads. */
class LogTabTest {

  @TempDir
  Path dir;

  @SuppressWarnings("rawtypes")
  @Test
  void applyChecksStoresAndReroutesTheLogResetReloads() throws Exception {
    // What MainFrame.start() joins: settings and the agent (frame()), the log4j reporter,
    // LogSetupListener.
    AppSettings services = new AppSettings(new ModSnmpInfo(), false);
    LoggerMulticast log = new LoggerMulticast();
    MainFrame frame = frame(services, log, null);
    SnmpServerManager manager = frame.controller;
    org.apache.log4j.Logger l4j = org.apache.log4j.Logger.getLogger("uk.co.norrotec.modsnmp");
    l4j.setLevel(org.apache.log4j.Level.TRACE);
    log.addReporter(new LoggerReporter(l4j));
    LogSettings stored = services.getLogSettings();
    stored.addListener(new LogSetupListener(frame));
    // Sets up the log4j appenders from the stored settings before any edit; the test needs this to
    // return true.
    assertTrue(frame.setupLogging());
    // A free port, so starting the agent later binds without a clash.
    services.getSnmpSettings().getInterfaces().setTarget("udp", "127.0.0.1", AgentTest.freePort());
    File file = dir.resolve("agent.log").toFile();
    LogSettingsPanel tab = edt(() -> new LogSettingsPanel(frame, services, false));
    // All tab edits run in one event-thread task, and their results come back as strings that are
    // asserted afterwards, outside that task.
    String[] seen = edt(() -> {
      List<Component> boxes = new ArrayList<>();
      boxes.addAll(all((Container) tab.getComponent(), JComboBox.class));
      // The order in which all() returns the boxes makes the first the terminal level and the
      // second the file level.
      JComboBox terminal = (JComboBox) boxes.get(0), level = (JComboBox) boxes.get(1);
      // Records how many file levels are offered and the last one; with the settings built without
      // the flag this is "6 Debug".
      String offered = level.getItemCount() + " " + level.getItemAt(level.getItemCount() - 1);
      level.setSelectedItem("Info");
      // A blank file name is refused. The label text and the stored file level, still NONE, record
      // the refusal.
      tab.fileName.setValue("  ");
      tab.getButton().doClick();
      String refused = ((JLabel) tab.logPane.getComponent(0)).getText() + " " + stored.getFileLevel();
      tab.fileName.setValue(file.getPath());
      terminal.setSelectedItem("None");
      tab.getButton().doClick();
      // After an accepted Apply the tab is not dirty and its button is disabled.
      boolean clean = !tab.isDirty() && !tab.getButton().isEnabled();
      // Edits that Reset throws away.
      level.setSelectedItem("None");
      tab.fileName.setValue("");
      // Reset brings back the applied values, so the tab again shows the file path, Info and None.
      find((Container) tab.getComponent(), AbstractButton.class, "Reset").doClick();
      manager.start();
      return new String[] { offered, refused, "" + clean, tab.fileName.getValue() + " "
          + level.getSelectedItem() + " " + terminal.getSelectedItem() };
    });
    try {
      assertEquals("6 Debug", seen[0], "no Trace without -debug");
      assertEquals("You must enter a file name NONE", seen[1]);
      assertEquals("true", seen[2]);
      assertEquals(file + " Info None", seen[3]);
      assertEquals(LogLevel.INFO, stored.getFileLevel());
      // Applying terminal level None leaves no appender named "console".
      assertNull(l4j.getAppender("console"), "terminal level NONE: no console appender");
      // Waits up to 5 seconds (100 × 50 ms) for the agent to report that it is running before the
      // log file is read.
      for (int t = 0; t < 100 && !manager.getState().running; t++) Thread.sleep(50);
      String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
      assertTrue(text.contains("modsnmp: INFO SNMP agent started on udp port"), text);
      // each setup closes the file appender it replaces
      frame.setupLogging();
      frame.setupLogging();
      int open = 0;
      // Counts this process's open descriptors that resolve to the log file. /proc/self/fd is a
      // Linux interface.
      for (File fd : new File("/proc/self/fd").listFiles())
        if (fd.getCanonicalFile().equals(file.getCanonicalFile()))
          ++open;
      assertEquals(1, open);
    } finally {
      // Stops the agent and detaches the appenders, because the named log4j logger is shared
      // across tests in the same JVM.
      manager.stop();
      l4j.removeAllAppenders();
    }
  }

  @Test
  void noDestinationLeftKeepsErrorsOnTheTerminalAndTraceNeedsDebug() throws Exception {
    // Both the settings and the tab are built with the flag set, and the stored terminal level
    // TRACE then shows as "Trace".
    AppSettings services = new AppSettings(new ModSnmpInfo(), true);
    LogSettings stored = services.getLogSettings();
    stored.setTerminalLevel(LogLevel.TRACE);
    MainFrame frame = frame(services, new LoggerMulticast(), null);
    LogSettingsPanel tab = edt(() -> new LogSettingsPanel(frame, services, true));
    String shown = edt(() -> {
      List<Component> boxes = new ArrayList<>();
      boxes.addAll(all((Container) tab.getComponent(), JComboBox.class));
      JComboBox<?> terminal = (JComboBox<?>) boxes.get(0);
      String trace = String.valueOf(terminal.getSelectedItem());
      // Index 0 in every level box leaves no destination. After Apply the terminal box shows
      // "Error", and ERROR is stored.
      for (Component b : boxes) ((JComboBox<?>) b).setSelectedIndex(0);
      tab.getButton().doClick();
      return trace + " " + terminal.getSelectedItem();
    });
    assertEquals("Trace Error", shown);
    assertEquals(LogLevel.ERROR, stored.getTerminalLevel());
  }
}
