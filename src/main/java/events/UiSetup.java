package events;

/**
 * Called first by a constructor that builds Swing components: they may only be built on the
 * event thread.
 */
public final class UiSetup {
  private UiSetup() {
  }

  public static void apply() {
    threads.ThreadCheck.checkEventThread();
  }
}
