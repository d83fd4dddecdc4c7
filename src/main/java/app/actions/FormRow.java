package app.actions;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

import events.ChangeListener;

/**
 * One page of a tab: a form with its buttons and message area.
 */
public interface FormRow
  {
  /** @return the name of the page */
  String getName();

  /** @return the text of its tab entry */
  String getLabel();

  /** @return the help action of the page */
  Action getAction();

  /** @return the default button, or null */
  JButton getButton();

  /** @return a longer description, or null */
  String getHelpText();

  /** Brings the page up to date when it is shown. */
  void reset();

  /** @return true if the page holds changes that are not applied */
  boolean isDirty();

  /** @return true if the fields of the page are valid */
  boolean isValid();

  /** @return the page */
  JComponent getComponent();

  /**
   * @param listener notified when the contents or validity may have changed
   */
  void addListener(ChangeListener listener);
  }
