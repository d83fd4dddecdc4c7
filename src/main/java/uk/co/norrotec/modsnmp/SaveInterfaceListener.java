package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

import events.Trace;

/**
 * Listener for adding or saving an interface.
 * 
 * <p>
 * <b>Functional overview<br/>
 * </b>Adds a new interface, or saves the changes to the interface being
 * edited.
 * </p>
 * 
 * <p>
 * <b>Implementation notes<br/>
 * </b>When adding, the interface is added to the table and a fresh interface
 * object is created for the next entry.
 * </p>
 */
final class SaveInterfaceListener implements ActionListener {
	/** the panel to be used */
	private ModbusInterfacePanel	panel;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param panel
	 *            the panel to be used
	 */
	SaveInterfaceListener(ModbusInterfacePanel panel) {
		this.panel = panel;
	}

	/**
	 * Receives and processes an action event.
	 * 
	 * @param event
	 *            - the event
	 */
	
	public final void actionPerformed(ActionEvent event) {
		Trace.enter();
		// Holds on entry and again after an add, when a fresh interface replaces the one just
		// added.
		assert panel.editing || panel.iface != null;

		// Without an interface to fill in there is nothing to save.
		if (panel.iface == null)
			return;
		// Fields are validated before any value is read from them.
		if (!ModbusInterfacePanel.fieldsValid(panel))
			return;

		String name = (String) panel.nameField.getValue();
		if (name.equals("")) {
			panel.messages.showError("Name missing", new Action[0]);
			return;
		}

		// Check settings
		if (!ModbusInterfacePanel.checkPortFree(panel))
			return;

		// For a name change, make sure the name is unique
		if (panel.editing && name.equals(panel.iface.getName()))
			ModbusInterfacePanel.saveToInterface(panel); // no name change
		else {
			// Interface name has changed
			if (panel.table.getAgentByName(name) != null) {
				// Reached when adding, or when renaming during an edit, so an unchanged name never
				// clashes with its own interface.
				panel.messages
						.showError("There is already an interface with name "
								+ name, new Action[0]);
				return;
			}

			// Delete old and insert new
			if (panel.editing)
				panel.table.removeAgent(panel.iface);
			// The old entry is removed before the new values are applied, then added back under
			// its new name.
			ModbusInterfacePanel.saveToInterface(panel);
			panel.table.addAgent(panel.iface);

			// Create a new entry object
			if (!panel.editing) {
				// After an add, the form gets a fresh interface so later edits don't change the
				// one just stored; applying fills it with the current field values.
				panel.iface = new ModbusAgent(panel.context.getAppInfo(),
						panel.logger);
				// The shown connection settings must be saved to the fresh interface too, not to
				// the one just stored.
				String type = (String) panel.typeField.getValue();
				panel.activeSettings = type.equals("serial") ? panel.iface.getSerialSettings()
						: type.equals("udp") ? panel.iface.getUdpSocket()
						: panel.iface.getTcpSocket();
				ModbusInterfacePanel.saveToInterface(panel);
			}

			assert panel.editing || panel.iface != null;
		}

		// Rebuild the table and report the result
		panel.table.rebuild();
		// Edits and adds report differently.
		if (panel.editing)
			panel.messages.showStatus("ce3");
		else
			panel.messages.showMessage("Interface added", new Action[0]);
	}
}
