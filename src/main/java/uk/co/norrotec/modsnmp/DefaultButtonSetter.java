/*
 * On each change, it registers the main panel's current action on the frame's root pane. It then
 * makes the main panel's current button the root pane's default button, so Enter follows the
 * active panel.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.Action;

import app.actions.Widgets;
import events.ChangeEvent;
import events.ChangeListener;

final class DefaultButtonSetter implements ChangeListener {

	private MainFrame owner;

	DefaultButtonSetter(MainFrame frame) {

		super();
		owner = frame;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {

		Action action = owner.mainPanel.getAction();
		Widgets.registerAction(owner.frame.getRootPane(),
				action);
		owner.frame.getRootPane().setDefaultButton(owner.mainPanel.getButton());
	}
}
