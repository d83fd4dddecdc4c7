package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class UpdateRunStateAction extends AbstractAction {

	private MainFrame frame;

	UpdateRunStateAction(MainFrame frame, String s) {

		super(s);
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {

		// Delegates to the frame's refresh of its run controls.
		this.frame.updateConnectionState();
	}
}
