package uk.co.norrotec.modsnmp;

import java.awt.EventQueue;
import java.lang.reflect.Field;

import uk.co.norrotec.util.DefaultReporter;
import uk.co.norrotec.util.LoggerMulticast;

/**
 * Test-side start behind the licence check, in a process of its own. "-exit" opens the window
 * and chooses File > Exit; "-window settings.xml" opens the window as for "-auto settings.xml"
 * and prints "EDT ok" each time the event thread answers, about twice a second; a settings file
 * alone runs the headless service as processArgs sets it up for "-nogui settings.xml".
 */
public final class CheckedStart {
  public static void main(String[] args) throws Exception {
    MainFrame frame = new MainFrame(new ModSnmpInfo());
    frame.dialogs = new LoggerMulticast();
    DefaultReporter output = new DefaultReporter();
    frame.dialogs.addReporter(output);
    set(frame, "output", output);
    if (args[0].equals("-exit")) {
      frame.start();
      while (frame.frame == null || !frame.frame.isVisible())
        Thread.sleep(50);
      EventQueue.invokeLater(() -> frame.frame.getJMenuBar().getMenu(0).getItem(2).doClick());
      return;
    }
    if (args[0].equals("-window")) {
      Thread beat = new Thread(() -> {
        try {
          while (true) {
            EventQueue.invokeAndWait(() -> { });
            System.out.println("EDT ok");
            Thread.sleep(500);
          }
        } catch (Exception e) {
        }
      });
      beat.setDaemon(true);
      beat.start();
    } else
      set(frame, "noGui", true);
    set(frame, "settingsFile", args[args.length - 1]);
    frame.autoStart = true;
    frame.start();
  }

  private static void set(MainFrame frame, String name, Object value) throws Exception {
    Field field = MainFrame.class.getDeclaredField(name);
    field.setAccessible(true);
    field.set(frame, value);
  }
}
