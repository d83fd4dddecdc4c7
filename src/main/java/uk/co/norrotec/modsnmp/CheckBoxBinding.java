/*
 * Keeps a menu checkbox in step with a boolean setting: on each change event the checkbox is set
 * from the setting, which must then hold a non-null Boolean.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.JCheckBoxMenuItem;

import events.ChangeEvent;
import events.ChangeListener;
import uk.co.norrotec.util.ValueHolder;

final class CheckBoxBinding implements ChangeListener{
	private JCheckBoxMenuItem checkBox;
	private ValueHolder setting;

	CheckBoxBinding(OidMapPanel m, JCheckBoxMenuItem mi, ValueHolder s) {
		checkBox = mi;
		setting = s;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
	  checkBox.setSelected((Boolean)setting.getValue());
	}
}
