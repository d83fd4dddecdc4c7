/*
 * Button action that opens the manual through the main frame's help manager; the button label
 * comes from the constructor.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Implements Manual button function
 */
final class ManualAction extends AbstractAction {

	@SuppressWarnings("synthetic-access")
	private MainFrame owner;
	
	@SuppressWarnings("synthetic-access")
	ManualAction(MainFrame anOwner, String text) {
		super(text);
		owner = anOwner;
	}

	@SuppressWarnings("synthetic-access")
	public final void actionPerformed(ActionEvent evt) {
		owner.helpManager.showHelp("manual");
	}
	
}
