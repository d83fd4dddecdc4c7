package uk.co.norrotec.modsnmp;

import javax.swing.JCheckBoxMenuItem;

import event.ChangeEvent;
import event.ChangeListener;
import uk.co.norrotec.util.ValueModel;

/**
 * Keeps the menu check box in step with the setting's value.
 */
final class CheckBoxBinding implements ChangeListener{
	private JCheckBoxMenuItem checkBox;
	private ValueModel setting;

	CheckBoxBinding(OidMapPanel m, JCheckBoxMenuItem mi, ValueModel s) {
		checkBox = mi;
		setting = s;
	}

	@Override
	public final void run(ChangeEvent event) {
	  // The setting must hold a Boolean; null would throw on unboxing.
	  checkBox.setSelected((Boolean)setting.getValue());
	}
}
