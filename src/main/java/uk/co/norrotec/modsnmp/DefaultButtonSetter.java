package uk.co.norrotec.modsnmp;

import javax.swing.Action;

import app.actions.SwingUtil;
import app.events.ValueEvent;
import app.events.ValueListener;

final class DefaultButtonSetter implements ValueListener {

	private MainFrame owner;

	DefaultButtonSetter(MainFrame frame) {

		super();
		owner = frame;
	}

	@Override
	public final void valueChanged(ValueEvent event) {

		// Re-registers the current main panel's action on the root pane and makes its button the
		// default.
		Action action = owner.mainPanel.getAction();
		SwingUtil.registerAction(owner.frame.getRootPane(),
				action);
		owner.frame.getRootPane().setDefaultButton(owner.mainPanel.getButton());
	}
}
