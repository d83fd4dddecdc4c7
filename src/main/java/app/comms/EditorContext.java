package app.comms;

import app.actions.ActionRegistry;
import app.actions.ApplicationFrame;

import javax.swing.Action;

/**
 * EditorContext represents the context in which an editor operates.
 */
public interface EditorContext
  {
  /**
   * Binds a listener for connection state messages.
   * @param l the listener to be attached
   */
  void bindTo(ConnectionStateListener l);

  /**
   * Returns <code>true</code> if connected.
   * @return <code>true</code> if connected.
   */
  boolean isConnected();

  /**
   * Returns <code>true</code> if editable.
   * @return <code>true</code> if editable.
   */
  boolean isEditable();

  /**
   * Returns the ApplicationFrame.
   * @return the ApplicationFrame.
   */
  ApplicationFrame getFrame();

  /**
   * Returns the application information.
   * @return the application information.
   */
  AppInfo getAppInfo();

  /**
   * Returns the action registry.
   * @return the action registry.
   */
  ActionRegistry getActionRegistry();

  /**
   * Returns the action for a given ID.
   * @param id the ID of the action
   * @return the action for a given ID.
   */
  Action getAction(String id);
  }
