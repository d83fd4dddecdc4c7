package uk.co.norrotec.modsnmp;

import java.lang.reflect.Field;

import uk.co.norrotec.util.DefaultReporter;
import uk.co.norrotec.util.LoggerMulticast;

/**
 * Test-side start of the headless service behind the licence check: sets up the frame as
 * processArgs does for "-nogui settings.xml", then calls start().
 */
public final class HeadlessStart {
  public static void main(String[] args) throws Exception {
    MainFrame frame = new MainFrame(new ModSnmpInfo());
    frame.dialogs = new LoggerMulticast();
    DefaultReporter output = new DefaultReporter();
    frame.dialogs.addReporter(output);
    set(frame, "output", output);
    set(frame, "noGui", true);
    set(frame, "settingsFile", args[0]);
    frame.autoStart = true;
    frame.start();
  }

  private static void set(MainFrame frame, String name, Object value) throws Exception {
    Field field = MainFrame.class.getDeclaredField(name);
    field.setAccessible(true);
    field.set(frame, value);
  }
}
