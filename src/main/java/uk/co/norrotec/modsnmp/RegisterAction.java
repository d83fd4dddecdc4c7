package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import registration.Registration;

final class RegisterAction extends AbstractAction {

	final MainFrame frame;

	RegisterAction(MainFrame frame, String s) {

		super(s);
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {

		// Passes the main window and an RegisteredListener for this action to the launcher.
		Registration.start(35,
				1,
				this.frame.getFrame(),
				new RegisteredListener(this));
	}
}
