package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.launch.Launcher;

final class SendRequestAction extends AbstractAction {

	final MainFrame frame;

	SendRequestAction(MainFrame frame, String s) {

		super(s);
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {

		// Passes the main window and an EnabledToggle for this action to the launcher.
		Launcher.start(35,
				1,
				this.frame.owner.getWindow(),
				new EnabledToggle(this));
	}
}
