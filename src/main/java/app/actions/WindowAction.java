package app.actions;

/**
 * A WindowAction is done to a window, e.g. when it is closed.
 */
public interface WindowAction
  {
  /**
   * @param window the window
   */
  void act(WindowHost window);
  }
