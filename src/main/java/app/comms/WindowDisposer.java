package app.comms;

import app.actions.WindowAction;
import app.actions.WindowHost;

/**
 * WindowDisposer is a {@link WindowAction} that disposes the window.
 */
final class WindowDisposer implements WindowAction
  {
  // Inherit JavaDoc
  @Override
  public final void act(WindowHost window)
    {
    // Disposes whatever window it is given.
    window.dispose();
    }
  }
