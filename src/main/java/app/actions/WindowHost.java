package app.actions;

/**
 * A window that a {@link WindowAction} acts on.
 */
public interface WindowHost
  {
  /**
   * Disposes the window.
   */
  void dispose();
  }
