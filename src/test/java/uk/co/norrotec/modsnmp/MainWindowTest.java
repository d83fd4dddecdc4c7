package uk.co.norrotec.modsnmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.norrotec.util.LoggerMulticast;

/**
 * The main window, started behind the licence check as start() starts it.
 */
class MainWindowTest {
  @TempDir
  Path dir;

  static void onEdt(Runnable r) throws Exception {
    EventQueue.invokeAndWait(r);
  }

  static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
    for (int i = 0; i < 100 && !done.getAsBoolean(); ++i) {
      Thread.sleep(50);
      onEdt(() -> { });
    }
    assertTrue(done.getAsBoolean());
  }

  /** Builds the frame and calls start(), as launch does once the licence check is passed. */
  static MainFrame startWindow() throws Exception {
    MainFrame main = new MainFrame(new ModSnmpInfo());
    main.dialogs = new LoggerMulticast();
    main.start();
    waitFor(() -> main.frame != null && main.frame.isVisible());
    return main;
  }

  @Test
  void windowRunTraceSaveLoadAndShutdown() throws Exception {
    MainFrame main = startWindow();
    JMenuBar bar = main.frame.getJMenuBar();
    String menus = "";
    for (int i = 0; i < bar.getMenuCount(); ++i)
      menus += bar.getMenu(i).getText() + ",";
    assertEquals("File,View,Action,Help,", menus);
    JTabbedPane tabs = (JTabbedPane) main.mainPanel.getComponent();
    assertEquals(5, tabs.getTabCount());
    JToolBar toolBar = null;
    for (Component c : main.frame.getContentPane().getComponents())
      if (c instanceof JToolBar)
        toolBar = (JToolBar) c;
    assertEquals(3, toolBar.getComponentCount());

    // Run starts the agent on a free port; the button and the menu item follow its state.
    int port;
    try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      port = s.getLocalPort();
    }
    int snmpPort = port;
    onEdt(() -> main.services.getSnmpSettings().getInterfaces().setTarget("udp", "127.0.0.1", snmpPort));
    onEdt(() -> main.runButton.doClick());
    waitFor(() -> main.isConnected() && main.runMenuItem.isSelected());
    assertFalse(main.loadAction.isEnabled());
    onEdt(() -> main.runButton.doClick());
    waitFor(() -> main.isEditable() && !main.runMenuItem.isSelected());
    assertTrue(main.loadAction.isEnabled());

    // The Modbus trace button changes the setting, and the menu item follows.
    JToggleButton modbusTrace = (JToggleButton) toolBar.getComponent(1);
    onEdt(() -> modbusTrace.doClick());
    assertEquals(Boolean.TRUE, main.modbusTraceSetting.getValue());
    assertTrue(main.frame.getJMenuBar().getMenu(2).getItem(2).isSelected());
    onEdt(() -> main.frame.getJMenuBar().getMenu(2).getItem(3).doClick());
    assertEquals(Boolean.TRUE, main.snmpTraceSetting.getValue());
    assertTrue(((JToggleButton) toolBar.getComponent(2)).isSelected());

    // View > Log hides and shows the status bar with the messages.
    onEdt(() -> bar.getMenu(1).getItem(0).doClick());
    assertFalse(main.statusBar.isVisible());
    onEdt(() -> bar.getMenu(1).getItem(0).doClick());
    assertTrue(main.statusBar.isVisible());

    // Save, change, load: the saved settings come back.
    File file = dir.resolve("saved.xml").toFile();
    onEdt(new FileSaveTask(main, file));
    onEdt(() -> main.services.getSnmpSettings().getInterfaces().setTarget("tcp", "127.0.0.1", 1161));
    onEdt(new FileLoadTask(main, file));
    assertEquals(port, main.services.getSnmpSettings().getInterfaces().getPort());
    assertEquals("udp", main.services.getSnmpSettings().getInterfaces().getType());
    assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<modsnmp>"));

    // The shutdown hook's task ends the settings monitor and stops the agent.
    new ShutdownTask(main).run();
    assertTrue(main.stopped);
    assertFalse(main.isConnected());
    onEdt(() -> main.frame.dispose());
  }
}
