package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Stop command action.
 * 
 * <p>
 * <b>Functional overview<br/>
 * </b>Stops the tab panel, clears the confirming state and updates the
 * buttons.
 * </p>
 */
final class OidMapCancelAction extends AbstractAction {
	/** The owning panel. */
	private OidMapPanel main;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param main
	 *            the owning panel
	 * @param s
	 *            the command name
	 */
	OidMapCancelAction(OidMapPanel main, String s) {
		// The name becomes the action's display name.
		super(s);
		this.main = main;
	}

	/**
	 * Stops the current command.
	 * 
	 * @param e
	 *            - the event to be processed
	 */
	
	public final void actionPerformed(ActionEvent e) {
		// Stop the tab
		main.tabPanel.clear();

		// Disable confirmation
		main.confirming = false;
		// Confirmation is cleared first so that the button update sees the panel as no longer
		// confirming.
		main.updateButtons();
	}
}
