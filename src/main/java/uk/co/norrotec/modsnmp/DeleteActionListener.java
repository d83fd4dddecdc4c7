package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * Listener for the delete command. Requests confirmation when this command is
 * raised.
 * 
 * <p>
 * <b>Functional overview<br/>
 * </b>When delete is selected and entries are selected, this listener asks
 * for confirmation.
 * </p>
 */
final class DeleteActionListener implements ActionListener {
	/** The action to execute on confirmation. */
	private Action confirmAction;
	/** The action to execute on cancellation. */
	private Action cancelAction;
	/** The panel containing the table and the entry list. */
	private ConstantsTab panel;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param panel
	 *            the panel containing the editable table
	 * @param confirmAction
	 *            the action to execute on confirmation
	 * @param cancelAction
	 *            the action to execute on cancellation
	 */
	DeleteActionListener(ConstantsTab panel, Action confirmAction, Action cancelAction) {
		this.panel = panel;
		this.confirmAction = confirmAction;
		this.cancelAction = cancelAction;
	}

	/**
	 * Asks for confirmation of the deletion.
	 * 
	 * @param event
	 *            the event to be processed
	 */
	
	public final void actionPerformed(ActionEvent event) {
		MibEntry[] entries = panel.getSelectedEntries();

		// With nothing selected there is no prompt, and the busy flag is left untouched.
		if (entries.length == 0)
			return;
		// Busy is set before the prompt so that the button update below disables actions while
		// confirmation is pending.
		panel.busy = true;
		panel.toolbar.confirm("Delete selected entries?",
				confirmAction, cancelAction);
		panel.updateButtonStates();
	}
}
