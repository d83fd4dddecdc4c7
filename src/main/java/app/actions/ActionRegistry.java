package app.actions;

import javax.swing.Action;

/**
 * The program's registry of help actions: an action per help id, and the help shown for the help
 * id of a message.
 */
public interface ActionRegistry
  {
  /**
   * @param id the help id, "page" or "page#anchor"
   * @return the action that shows it
   */
  Action getAction(String id);

  /**
   * Shows the help for the given help id of a message area.
   * @param selection the help id
   */
  void perform(Object selection);
  }
