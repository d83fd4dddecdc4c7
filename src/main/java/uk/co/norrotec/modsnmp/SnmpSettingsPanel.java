/*
 * Builds the SNMP settings form: a UDP/TCP choice, host and port for the agent interface, and the
 * engine ID as hex bytes with a length spinner, above Apply and Reset buttons and a status panel.
 * loadSettings copies the stored SnmpSettings and its interface list into the widgets, isChanged
 * compares the widgets with the stored values, and saveSettings writes the engine ID and interface
 * target back. Every edit goes to one shared SettingsEditListener. updateButtons enables Apply and
 * Reset only while something differs, no connection is open and busy is false, then fires this
 * panel's change listeners.
 */
package uk.co.norrotec.modsnmp;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.snmp4j.security.UsmUserEntry;

import app.actions.ButtonPanel;
import app.actions.FormItem;
import app.actions.FormPanel;
import app.actions.FormRow;
import app.actions.RadioChoiceField;
import app.actions.SpinnerField;
import app.actions.StatusPanel;
import app.actions.TextField;
import app.actions.Widgets;
import app.comms.ByteDataPanel;
import app.comms.EditorContext;
import events.ChangeListener;
import events.ChangeNotifier;

public final class SnmpSettingsPanel implements FormRow {
	private final EditorContext context;
	final SnmpSettings config;
	private final InterfaceList settings;
	final FormItem lengthSpinner;
	final ByteDataPanel engineIdField;
	final FormItem typeBox;
	final FormItem hostField;
	final FormItem portSpinner;
	/**
	 * Type codes handed to the radio choice alongside the display labels UDP and TCP, in the same
	 * order.
	 */
	private static final String[] protocols = new String[] { "udp", "tcp" };
	private final JButton applyButton;
	private final JButton resetButton;
	private final JPanel panel;
	final StatusPanel form;
	/**
	 * Starts false; while true, updateButtons keeps Apply and Reset disabled.
	 */
	boolean busy;
	private final ChangeNotifier listeners;

	public SnmpSettingsPanel(final EditorContext context, AppSettings settings) {
		this.context = context;
		config = settings.getSnmpSettings();
		this.settings = config.getInterfaces();
		listeners = new ChangeNotifier();
		busy = false;

		// Create status panel.
		form = new StatusPanel("snmp", context.getActionRegistry());
		form.addListener(new SnmpChangeForwarder(this));

		// Create main panel.
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JLabel heading = Widgets.label("SNMP Settings");
		panel.add(heading, BorderLayout.NORTH);
		panel.add(form, BorderLayout.SOUTH);
		JPanel buttonAndForm = new JPanel();
		panel.add(buttonAndForm, BorderLayout.CENTER);
		buttonAndForm.setLayout(new BorderLayout());

		// Create button panel.
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonAndForm.add(buttonPanel, BorderLayout.SOUTH);

		// Create form panel.
		final FormPanel formPanel = new FormPanel();
		buttonAndForm.add(formPanel, BorderLayout.CENTER);

		// Create interface widgets.
		GridBagConstraints constraints;

		constraints = formPanel.nextConstraints();
		constraints.gridwidth = 2;
		constraints.insets = new Insets(10, 5, 3, 5);
		formPanel.add(new JLabel("Interface:"), constraints);
		FormPanel interfaceForm = new FormPanel();
		constraints = formPanel.nextConstraints();
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 8, 3, 0);
		formPanel.add(interfaceForm, constraints);

		typeBox = new RadioChoiceField("Type", protocols,
				new String[] { "UDP", "TCP" }, this.settings.getType(), false);
		typeBox.setToolTip("Type of interface");
		typeBox.setMnemonic('T');
		interfaceForm.addField(typeBox);

		hostField = new TextField(form, "Host");
		hostField.setToolTip("<html>Host name or IP address on which to accept messages"
				+ "<br>Leave empty for any address");
		hostField.setMnemonic('O');
		hostField.setMinWidth(25);
		interfaceForm.addField(hostField);

		// Port limited to 1 to 65535; the initial stored port is set again by loadSettings at the
		// end of construction.
		portSpinner = new SpinnerField(form, "Port", 1, 65535, this.settings.getPort());
		portSpinner.setToolTip("Port on which to listen for messages");
		portSpinner.setMnemonic('P');
		portSpinner.setMinWidth(25);
		interfaceForm.addField(portSpinner);

		// Create engine id widgets.
		formPanel.addSpacer(20);
		constraints = formPanel.nextConstraints();
		constraints.gridwidth = 2;
		constraints.insets = new Insets(10, 5, 3, 5);
		formPanel.add(new JLabel("Engine ID:"), constraints);
		FormPanel engineForm = new FormPanel();
		constraints = formPanel.nextConstraints();
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 8, 3, 0);
		formPanel.add(engineForm, constraints);
		// Engine ID length limited to 5 to 32 bytes, starting at 5 so the ID panel below can be
		// built before loadSettings sets the real length.
		lengthSpinner = new SpinnerField(form, "Length", 5, 32, 5);
		lengthSpinner.setToolTip("Number of bytes in Engine ID");
		lengthSpinner.setMinWidth(4);
		lengthSpinner.setMnemonic('L');
		engineForm.addField(lengthSpinner);

		JLabel idLabel = new JLabel("ID:");
		idLabel.setDisplayedMnemonic('I');
		// The ID panel is sized from the spinner's current value, which is 5 here; loadSettings
		// later replaces both the data and the length with the stored engine ID.
		engineIdField = new ByteDataPanel(null, (Integer) lengthSpinner.getValue(), true, form, 5,
				false);
		final String tip = "Engine ID in hex";
		idLabel.setToolTipText(tip);
		engineIdField.setToolTipText(tip);
		engineForm.addRow(idLabel, engineIdField);
		engineIdField.addListener(new CountLabelUpdater(this));
		lengthSpinner.addListener(new ValueChangeHandler(this));
		// One SettingsEditListener instance is shared by all five inputs, so every edit reaches
		// the same handler.
		final SettingsEditListener stateListener = new SettingsEditListener(this);
		typeBox.addListener(stateListener);
		hostField.addListener(stateListener);
		portSpinner.addListener(stateListener);
		lengthSpinner.addListener(stateListener);
		engineIdField.addListener(stateListener);

		// Create buttons.
		final Action applyAction = new EngineIdApplyAction(this, "Apply");
		applyAction.putValue(Action.MNEMONIC_KEY, (int) 'A');
		final Action cancelAction = new EngineIdCancelAction(this, "Cancel");
		cancelAction.putValue(Action.MNEMONIC_KEY, (int) 'C');
		// Apply goes through a listener that is given both an apply action and a cancel action.
		// Reset uses SnmpResetListener directly.
		applyButton = buttonPanel.addButton("Apply", null, new ApplyConfirmListener(this,
				applyAction, cancelAction));
		resetButton = buttonPanel.addButton("Reset", null, new SnmpResetListener(this));
		resetButton.setMnemonic('R');
		buttonPanel.addActionButton(getAction());

		// Register event listeners.
		context.bindTo(new SnmpFieldsLock(this));
		// Registered on the interface list so that later changes to the stored interface settings
		// reach this panel.
		this.settings.addListener(new SettingsReloadListener(this));

		// Runs last because it writes into every field and then calls updateButtons, which needs
		// the buttons, context and listeners in place.
		loadSettings();
	}

	@Override
	public String getName() {
		return "snmp";
	}

	@Override
	public String getLabel() {
		return "SNMP";
	}

	@Override
	public Action getAction() {
		return context.getAction("snmp#snmp_settings");
	}

	@Override
	public JButton getButton() {
		return applyButton;
	}

	@Override
	public String getHelpText() {
		return null;
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void reset() {
	}

	@Override
	public boolean isDirty() {
		return isChanged();
	}

	@Override
	public boolean isValid() {
		return form.isValid();
	}

	/**
	 * Checks the four form items only; the engine ID panel is not part of this check, and isValid
	 * asks the status panel instead.
	 */
	public boolean isInputValid() {
		return lengthSpinner.isValid() && typeBox.isValid() && hostField.isValid()
				&& portSpinner.isValid();
	}

	final void updateButtons() {
		boolean enable;

		// All three conditions must hold: with a connection open, a changed port still leaves both
		// buttons disabled. Listeners are notified on every call, whether or not the button state
		// changed.
		enable = !context.isConnected() && !busy && isChanged();
		Widgets.setButtonEnabled(applyButton, enable);
		Widgets.setButtonEnabled(resetButton, enable);
		notifyListeners();
	}

	/**
	 * The status panel is cleared first. The ID bytes are set before the spinner takes id.length,
	 * so a 12-byte stored ID makes the spinner show 12.
	 */
	public void loadSettings() {
		form.clear();
		final byte[] id = config.getEngineId();
		engineIdField.setData(id);
		lengthSpinner.setValue(id.length);
		typeBox.setValue(settings.getType());
		hostField.setValue(settings.getHost());
		portSpinner.setValue(settings.getPort());
		updateButtons();
	}

	/**
	 * The form values are cast as they are passed on, so the type and host items must hold Strings
	 * and the port an Integer; the button state is recomputed afterwards.
	 */
	public void saveSettings() {
		config.setEngineId(engineIdField.getData());
		settings.setTarget((String) typeBox.getValue(), (String) hostField.getValue(),
				(Integer) portSpinner.getValue());
		updateButtons();
	}

	/**
	 * Arrays.equals compares byte contents, so an equal ID in a different array counts as
	 * unchanged; any one of the four differences marks the panel as changed.
	 */
	private boolean isChanged() {
		final byte[] id = config.getEngineId();
		return !Arrays.equals(id, engineIdField.getData())
				|| typeBox.isDifferentFrom(settings.getType())
				|| hostField.isDifferentFrom(settings.getHost())
				|| portSpinner.isDifferentFrom(settings.getPort());
	}

	/**
	 * Notifies all listeners that contents or validity may have changed.
	 */
	final void notifyListeners() {
		listeners.fire(this, false);
	}

	/**
	 * Adds a listener to be notified when contents or validity may have changed.
	 */
	public final void addListener(ChangeListener listener) {
		listeners.addListener(listener);
	}

	/**
	 * Returns true if any configured user has an authentication protocol.
	 */
	final boolean hasAuthUsers() {
		// Walks the USM user table and stops at the first user with a non-null authentication
		// protocol; an empty table gives false.
		List userEntries = config.getUsm().getUserTable().getUserEntries();
		for (Object element : userEntries) {
			UsmUserEntry entry = (UsmUserEntry) element;
			if (entry.getUsmUser().getAuthenticationProtocol() != null) {
				return true;
			}
		}
		return false;
	}
}
