package app.comms;

import app.actions.ActionRegistry;
import app.actions.ApplicationFrame;

import javax.swing.Action;

/**
 * NullEditorContext is an EditorContext with no editor behind it. Its
 * state-dependent methods dereference null.
 */
public class NullEditorContext implements EditorContext
  {
  // Inherit JavaDoc
  @Override
  public final void bindTo(ConnectionStateListener l)
    {
    EventBroadcaster broadcaster = null;
    broadcaster.addListener(l);
    l.onEvent(null);
    }

  // Inherit JavaDoc
  @Override
  public final boolean isConnected()
    {
    ConnectionState state = null;
    return state.running;
    }

  // Inherit JavaDoc
  @Override
  public final boolean isEditable()
    {
    ConnectionState state = null;
    return state.editable;
    }

  // Inherit JavaDoc
  @Override
  public final ApplicationFrame getFrame()
    {
    // No frame, settings or renderer exist behind this context, so callers of these getters must
    // handle a null result.
    return null;
    }

  // Inherit JavaDoc
  @Override
  public final AppInfo getAppInfo()
    {
    return null;
    }

  // Inherit JavaDoc
  @Override
  public final ActionRegistry getActionRegistry()
    {
    return null;
    }

  // Inherit JavaDoc
  @Override
  public final Action getAction(String id)
    {
    ActionRegistry registry = null;
    return registry.getAction(id);
    }
  }
