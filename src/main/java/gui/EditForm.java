package gui;

import app.actions.ActionRegistry;
import app.actions.StatusPanel;
import events.ChangeListener;
import uk.co.norrotec.util.CodedException;

/**
 * The message area of an editing form. Its keyed calls name the event that makes an earlier
 * message stale (the message is removed, a question waiting for its answer stays) or, for
 * showInfo, the message to be shown.
 */
public class EditForm extends StatusPanel {

	public EditForm(String name, ActionRegistry registry) {
		super(name, registry);
	}

	/** @return true if the form's fields are valid */
	public boolean isReady() {
		return isValid();
	}

	/** Shows an exception's message as an error. */
	public void showError(CodedException ex) {
		showStatus(ex);
	}

	/** Shows the message of a key. */
	@Override
	public void showInfo(String key) {
		showStatus(key);
	}

	/** The event of the key happened: removes the message it makes stale. */
	public void clear(String key) {
		refresh();
	}

	/** The event of the key happened: removes the message it makes stale. */
	public void removeMessage(String key) {
		refresh();
	}

	/** The event of the key happened: removes the message it makes stale. */
	public void trace(String key) {
		refresh();
	}

	/** @return a listener that removes the message made stale by the event of the key */
	public ChangeListener createClearListener(String key) {
		return createListener(key);
	}
}
