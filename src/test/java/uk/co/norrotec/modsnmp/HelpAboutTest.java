/*
 * Drives the Help menu of a window started through MainWindowTest.startWindow, with the clicks
 * made on the event thread. It checks the results by scanning the open windows: the help window's
 * editor pane for the page it shows, and the visible dialog for its labels and buttons. Use
 * Browser is checked both as a setting and as state that a saved settings file brings back on
 * load. About and Register are clicked with invokeLater, so the test thread is not held while
 * their dialogs are up, and dialog() then finds those dialogs.
 */
package uk.co.norrotec.modsnmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.norrotec.modsnmp.MainWindowTest.onEdt;
import static uk.co.norrotec.modsnmp.MainWindowTest.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/**
 * Help > Manual, Troubleshooting and Use Browser, a panel's help, About and Register, behind the
 * licence check.
 */
class HelpAboutTest {
  /**
   * Searches depth-first in component order and returns the first match at any depth, or null if
   * there is none.
   */
  static <T> T find(Container c, Class<T> type) {
    for (Component k : c.getComponents()) {
      if (type.isInstance(k))
        return type.cast(k);
      if (k instanceof Container) {
        T found = find((Container) k, type);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /**
   * Collects the text of every JLabel at any depth, one per line, in component order.
   */
  static String texts(Container c) {
    StringBuilder all = new StringBuilder();
    for (Component k : c.getComponents()) {
      if (k instanceof JLabel)
        all.append(((JLabel) k).getText()).append('\n');
      if (k instanceof Container)
        all.append(texts((Container) k));
    }
    return all.toString();
  }

  /** Waits until the help window shows the page (and anchor) that ends as given. */
  static void helpShows(String end) throws Exception {
    waitFor(() -> {
      for (Window w : Window.getWindows()) {
        // Looks in every visible window for an editor pane whose page URL ends with the given
        // text, which may include the "#anchor".
        JEditorPane pane = w.isVisible() ? find(w, JEditorPane.class) : null;
        if (pane != null && pane.getPage() != null && pane.getPage().toString().endsWith(end))
          return true;
      }
      return false;
    });
  }

  static JDialog dialog() throws Exception {
    AtomicReference<JDialog> dialog = new AtomicReference<JDialog>();
    waitFor(() -> {
      // If several dialogs are visible, the last one that Window.getWindows lists is the one
      // returned.
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isVisible())
          dialog.set((JDialog) w);
      return dialog.get() != null;
    });
    return dialog.get();
  }

  @Test
  void helpAboutAndRegister() throws Exception {
    MainFrame main = MainWindowTest.startWindow();
    // Help is menu index 3. Its items 0 to 4 are Manual, Troubleshooting, Use Browser, Register
    // and About, as the clicks below use them.
    JMenu help = main.frame.getJMenuBar().getMenu(3);
    // Use Browser sets the setting, and its item follows a loaded settings file; where the desktop
    // can't browse, the help still shows in the help window.
    File file = File.createTempFile("help", ".xml");
    file.deleteOnExit();
    assertEquals("Use Browser", help.getItem(2).getText());
    onEdt(() -> help.getItem(2).doClick());
    // The first click turns the setting on, the file is saved with it on, and then it is turned
    // off, so the load must turn it on again.
    assertEquals(Boolean.TRUE, main.helpSource.getValue());
    onEdt(new FileSaveTask(main, file));
    onEdt(() -> help.getItem(2).doClick());
    assertEquals(Boolean.FALSE, main.helpSource.getValue());
    onEdt(new FileLoadTask(main, file));
    // The menu item's selected state follows the loaded setting, not only a click.
    assertTrue(help.getItem(2).isSelected());
    onEdt(() -> help.getItem(0).doClick());
    helpShows("doc/manual.html");
    onEdt(() -> help.getItem(1).doClick());
    helpShows("doc/troubleshoot.html");
    // The action key names the page and anchor that the help window must then show.
    onEdt(() -> main.getAction("snmp#snmp_users").actionPerformed(null));
    helpShows("doc/snmp.html#snmp_users");

    // About: version and licence lines; its button closes it.
    EventQueue.invokeLater(() -> help.getItem(4).doClick());
    JDialog about = dialog();
    String shown = texts(about.getContentPane());
    assertTrue(shown.contains("ModSnmp " + main.owner.getVersion()), shown);
    assertTrue(shown.contains("Not registered"), shown);
    // The first button in the About dialog closes it.
    onEdt(() -> find(about.getContentPane(), AbstractButton.class).doClick());
    waitFor(() -> !about.isVisible());

    // Register: the stand-in refuses, and the item stays enabled.
    EventQueue.invokeLater(() -> help.getItem(3).doClick());
    JDialog refusal = dialog();
    JOptionPane pane = find(refusal.getContentPane(), JOptionPane.class);
    assertTrue(String.valueOf(pane.getMessage()).contains("not registered"));
    onEdt(() -> refusal.dispose());
    // A refused registration leaves Register enabled and the frame unregistered.
    assertTrue(main.registerMenuItem.isEnabled());
    assertEquals(false, main.registered);
    onEdt(() -> main.frame.dispose());
  }
}
