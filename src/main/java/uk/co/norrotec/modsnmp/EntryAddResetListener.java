package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button refresher.
 * 
 * <p>
 * <b>Functional overview<br/>
 * </b>Resets the fields and updates the 'enabled' states, so that they match
 * the newly reset fields.
 * </p>
 */
final class EntryAddResetListener implements ActionListener {
	/** The panel containing the fields to be updated. */
	private EntryAddPanel controller;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param controller
	 *            the panel to be updated
	 */
	EntryAddResetListener(EntryAddPanel controller) {
		this.controller = controller;
	}

	/**
	 * Receives and processes an action event. Resets the fields and updates the
	 * 'enabled' states.
	 * 
	 * @param event
	 *            - the event to be processed
	 */
	
	public final void actionPerformed(ActionEvent event) {
		// Fields are reset first so that the enabled states computed next reflect the reset values
		// rather than the old ones.
		controller.resetFields();
		controller.updateEnabled();
	}
}
