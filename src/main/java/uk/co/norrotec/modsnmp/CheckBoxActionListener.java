package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

import uk.co.norrotec.util.ValueHolder;

/**
 * Listener for a check box menu item.
 * 
 * <p>
 * <b>Functional overview<br/>
 * </b>Passes the check box state to a boolean setting.
 * </p>
 */
final class CheckBoxActionListener implements ActionListener {

	/** the setting to be updated */
	private ValueHolder			target;
	/** the check box menu item */
	private JCheckBoxMenuItem	menuItem;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param panel
	 *            the owning panel, unused
	 * @param target
	 *            the setting to be updated
	 * @param menuItem
	 *            the menu item
	 */
	CheckBoxActionListener(OidMapPanel panel, ValueHolder target,
			JCheckBoxMenuItem menuItem) {
		// The panel argument is not kept.
		this.target = target;
		this.menuItem = menuItem;
	}

	/**
	 * Updates the setting from the check box state.
	 * 
	 * @param event
	 *            - the event to be processed
	 */
	
	public final void actionPerformed(ActionEvent event) {
		// The check box state is read when the event fires, so the setting follows the item's
		// current state.
		target.setValue(menuItem.isSelected());
	}
}
