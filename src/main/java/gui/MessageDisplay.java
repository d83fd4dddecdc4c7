package gui;

import javax.swing.Action;

/**
 * A message area that shows errors.
 */
public interface MessageDisplay {
	/** Removes the message. */
	void clear();

	/** Shows an error with the actions offered with it. */
	void showError(String msg, Action[] actions);
}
