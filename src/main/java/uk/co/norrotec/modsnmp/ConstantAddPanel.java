/*
 * Builds the Add Constant form: an OID field, a description, an SNMP type selector and a value
 * field read as the selected type, above an Add button and the shared settings action. All fields
 * report their problems to one status panel, and isValid returns that panel's state. reload()
 * empties the form and enables or disables it from whether the context is editable. It runs at
 * construction and, through ConstantAddStateListener, on every connection state change.
 */
package uk.co.norrotec.modsnmp;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.snmp4j.smi.OID;

import app.actions.ButtonPanel;
import app.actions.FormPanel;
import app.actions.FormRow;
import app.actions.StatusPanel;
import app.actions.TextField;
import app.actions.Widgets;
import app.comms.EditorContext;
import events.ChangeEvent;
import events.ChangeListener;
import events.ChangeNotifier;
import snmp.agent.SnmpType;
import snmp.agent.Utf8Codec;
import threads.ThreadCheck;

/**
 * Form row for adding a constant OID: OID, description, SNMP type and value.
 */
public final class ConstantAddPanel implements FormRow {
	private final EditorContext context;
	final EntryListModel entryTable;
	final StatusPanel messages;
	final OidItem oidField;
	final TextField nameField;
	final SnmpTypeSelector typeField;
	final VariableModel valueField;
	private final JButton addButton;
	private final JPanel panel;
	private final ChangeNotifier listeners;

	/**
	 * Fields are created and laid out before any listener is attached; reload() runs once the type
	 * listener exists, and the selection and connection listeners are attached last.
	 */
	public ConstantAddPanel(EditorContext context, EntryListModel entryTable) {
		ThreadCheck.checkEventThread();
		this.context = context;
		this.entryTable = entryTable;
		listeners = new ChangeNotifier();

		messages = new StatusPanel("constantadd", context.getActionRegistry());

		panel = new JPanel(new BorderLayout());
		panel.add(Widgets.label("Add Constant"), BorderLayout.NORTH);
		panel.add(messages, BorderLayout.SOUTH);
		JPanel mainPanel = new JPanel(new BorderLayout());
		panel.add(mainPanel, BorderLayout.CENTER);
		ButtonPanel buttonPanel = new ButtonPanel();
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		FormPanel formPanel = new FormPanel();
		mainPanel.add(formPanel, BorderLayout.CENTER);

		oidField = new OidItem(messages, "OID");
		oidField.setToolTip("SNMP OID of the constant");
		oidField.setMnemonic(KeyEvent.VK_O);
		oidField.setMinWidth(20);
		formPanel.addField(oidField);

		nameField = new TextField(messages, "Description");
		nameField.setToolTip("Description - for information only");
		nameField.setMnemonic(KeyEvent.VK_D);
		nameField.setMinWidth(20);
		formPanel.addField(nameField);

		typeField = new SnmpTypeSelector();
		formPanel.addField(typeField);

		// The value field starts with whatever type the selector holds at this point; reload()
		// below resets both.
		valueField = new VariableModel(messages, "Value", (SnmpType) typeField.getValue());
		valueField.setToolTip("Value the agent answers with");
		valueField.setMnemonic(KeyEvent.VK_V);
		valueField.setMinWidth(20);
		formPanel.addField(valueField);
		typeField.addListener(new TypeListener(this));

		// The Add button gets an AddOidListener bound to this panel, and the settings action is
		// added as a second button.
		addButton = buttonPanel.addButton("Add", "Add constant", new AddOidListener(this));
		addButton.setMnemonic(KeyEvent.VK_A);
		buttonPanel.addActionButton(getAction());

		reload();
		entryTable.addSelectionListener(new ReloadListener(this));
		context.bindTo(new ConstantAddStateListener(this));
	}

	@Override
	public String getName() {
		return "constant.add";
	}

	@Override
	public String getLabel() {
		return "Add Constant";
	}

	@Override
	public Action getAction() {
		return context.getAction("settings");
	}

	@Override
	public JButton getButton() {
		return addButton;
	}

	@Override
	public String getHelpText() {
		return null;
	}

	/**
	 * Nothing is kept between adds, so reset has nothing to undo and the form never reports
	 * unsaved changes.
	 */
	@Override
	public void reset() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isValid() {
		// Validity is whatever the status panel currently holds, not a fresh check of the fields.
		return messages.isValid();
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void addListener(ChangeListener listener) {
		listeners.addListener(listener);
	}

	/** Empties the form and enables it if the agent's settings may be edited. */
	void reload() {
		oidField.setValue(new OID());
		nameField.setValue("");
		typeField.setValue(SnmpType.OctetString);
		// The empty value is an empty string encoded as UTF-8 bytes, which matches the OctetString
		// type set just above.
		valueField.setValue(Utf8Codec.encodeUtf8(""));
		// One flag from the context enables or disables every field and the Add button together.
		boolean enabled = context.isEditable();
		oidField.setEnabled(enabled);
		nameField.setEnabled(enabled);
		typeField.setEnabled(enabled);
		valueField.setEnabled(enabled);
		Widgets.setButtonEnabled(addButton, enabled);
		listeners.fire(this, false);
	}

	/** Checks the OID and the value against its type, reporting the first that is wrong. */
	static boolean checkValid(ConstantAddPanel panel) {
		return panel.oidField.checkValue() && panel.valueField.checkValue();
	}

	/** The type changed: the value's text is read as the new type. */
	private static final class TypeListener implements ChangeListener {
		private final ConstantAddPanel owner;

		TypeListener(ConstantAddPanel owner) {
			this.owner = owner;
		}

		@Override
		public void stateChanged(ChangeEvent event) {
			owner.valueField.setSnmpType((SnmpType) owner.typeField.getValue());
		}
	}
}
