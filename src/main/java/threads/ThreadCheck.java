package threads;

import java.awt.EventQueue;

/**
 * Assertions on the thread a method runs on (checked when assertions are enabled).
 */
public final class ThreadCheck {
  private ThreadCheck() {
  }

  /** Asserts that the caller runs on the Swing event thread. */
  public static void checkEventThread() {
    assert EventQueue.isDispatchThread() : "must run on the event thread";
  }

  /** Asserts that the caller does not run on the Swing event thread, since it may block. */
  public static void checkNotEventThread() {
    assert !EventQueue.isDispatchThread() : "must not run on the event thread";
  }
}
