package uk.co.norrotec.modsnmp;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.snmp4j.smi.Variable;

import app.actions.ButtonPanel;
import app.actions.FormPanel;
import app.actions.FormRow;
import app.actions.ListChoiceField;
import app.actions.TextField;
import app.actions.Widgets;
import app.comms.EditorContext;
import events.ChangeListener;
import events.ChangeNotifier;
import gui.EditForm;
import snmp.agent.SnmpType;
import threads.ThreadCheck;
import uk.co.norrotec.util.ValueHolder;

/**
 * Form row that edits the selected constant: its description, type and value. Apply stores
 * the fields in the entry, Reset loads them from it again.
 */
public final class ConstantEditPanel implements FormRow {
	private final EditorContext context;
	private final EntryListModel entries;
	private final ValueHolder selection;
	final EditForm entryEditor;
	private final ListChoiceField selectEntry;
	final TextField descriptionField;
	final SnmpTypeSelector typeField;
	final VariableModel valueField;
	private final JButton applyButton;
	private final JButton resetButton;
	private final JPanel panel;
	private final ChangeNotifier listeners;
	/** The entry the fields were loaded from, or null. */
	MibEntry currentEntry;

	public ConstantEditPanel(EditorContext context, EntryListModel entries) {
		ThreadCheck.checkEventThread();
		this.context = context;
		this.entries = entries;
		selection = entries.getSelection();
		listeners = new ChangeNotifier();

		entryEditor = new EditForm("constantedit", context.getActionRegistry());

		panel = new JPanel(new BorderLayout());
		panel.add(Widgets.label("Edit Constant"), BorderLayout.NORTH);
		panel.add(entryEditor, BorderLayout.SOUTH);
		JPanel mainPanel = new JPanel(new BorderLayout());
		panel.add(mainPanel, BorderLayout.CENTER);
		ButtonPanel buttonPanel = new ButtonPanel();
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		FormPanel formPanel = new FormPanel();
		mainPanel.add(formPanel, BorderLayout.CENTER);

		selectEntry = new ListChoiceField("Select Entry", entries, selection);
		selectEntry.setToolTip("Select OID");
		selectEntry.setMnemonicIndex(KeyEvent.VK_E, 7);
		selectEntry.setMinWidth(20);
		formPanel.addField(selectEntry);

		descriptionField = new TextField(entryEditor, "Description");
		descriptionField.setToolTip("Description - for information only");
		descriptionField.setMnemonic(KeyEvent.VK_D);
		descriptionField.setMinWidth(20);
		formPanel.addField(descriptionField);

		typeField = new SnmpTypeSelector();
		formPanel.addField(typeField);

		valueField = new VariableModel(entryEditor, "Value", (SnmpType) typeField.getValue());
		valueField.setToolTip("Value the agent answers with");
		valueField.setMnemonic(KeyEvent.VK_V);
		valueField.setMinWidth(20);
		formPanel.addField(valueField);

		applyButton = buttonPanel.addButton("Apply", null, new ApplyListener(this));
		applyButton.setMnemonic(KeyEvent.VK_A);
		resetButton = buttonPanel.addButton("Reset", null, new ResetActionListener(this));
		resetButton.setMnemonic(KeyEvent.VK_R);
		buttonPanel.addActionButton(getAction());

		// The value is retyped before the buttons are brought up to date.
		typeField.addListener(new ConstantTypeListener(this));
		RefreshOnChange refresh = new RefreshOnChange(this);
		descriptionField.addListener(refresh);
		typeField.addListener(refresh);
		valueField.addListener(refresh);

		reloadSelection();
		updateValue(currentValue());
		selection.addListener(new ReloadOnChange(this));
		context.bindTo(new ChangeHandler(this));
	}

	@Override
	public String getName() {
		return "constant.edit";
	}

	@Override
	public String getLabel() {
		return "Edit Constant";
	}

	@Override
	public Action getAction() {
		return context.getAction("settings");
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
	public void reset() {
	}

	@Override
	public boolean isDirty() {
		return hasChanges();
	}

	@Override
	public boolean isValid() {
		return entryEditor.isReady();
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void addListener(ChangeListener listener) {
		listeners.addListener(listener);
	}

	/** Takes the selected entry as the one edited. */
	void reloadSelection() {
		currentEntry = (MibEntry) selection.getValue();
		updateEnabled();
	}

	/** @return the value of the entry edited, or null */
	Variable currentValue() {
		return currentEntry == null ? null : currentEntry.getValue();
	}

	/** Loads the fields from the entry edited, with the given value. */
	void updateValue(Variable value) {
		if (currentEntry != null) {
			descriptionField.setValue(currentEntry.getDescription());
			typeField.setValue(currentEntry.getType());
			valueField.setValue(value);
		}
		refreshView();
	}

	/** Loads the fields from the entry edited again. */
	void loadValues() {
		entryEditor.clear();
		updateValue(currentValue());
	}

	/** The fields may be edited while an entry is edited and the settings may be edited. */
	void updateEnabled() {
		boolean enabled = currentEntry != null && context.isEditable();
		selectEntry.setEnabled(context.isEditable() && entries.getSize() != 0);
		descriptionField.setEnabled(enabled);
		typeField.setEnabled(enabled);
		valueField.setEnabled(enabled);
		refreshView();
	}

	/** Apply and Reset are enabled while the fields differ from the entry. */
	void refreshView() {
		boolean enabled = context.isEditable() && hasChanges();
		Widgets.setButtonEnabled(applyButton, enabled);
		Widgets.setButtonEnabled(resetButton, enabled);
		listeners.fire(this, false);
	}

	private boolean hasChanges() {
		return currentEntry != null
				&& (descriptionField.isDifferentFrom(currentEntry.getDescription())
						|| typeField.isDifferentFrom(currentEntry.getType())
						|| valueField.isDifferentFrom(currentEntry.getValue()));
	}

	/** Apply: stores the fields in the entry edited, if the value fits its type. */
	private static final class ApplyListener implements ActionListener {
		private final ConstantEditPanel owner;

		ApplyListener(ConstantEditPanel owner) {
			this.owner = owner;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			MibEntry entry = owner.currentEntry;
			if (entry == null || !owner.valueField.checkValue())
				return;
			entry.setDescription((String) owner.descriptionField.getValue());
			entry.setType((SnmpType) owner.typeField.getValue());
			entry.setValue((Variable) owner.valueField.getValue());
			// The table shows the stored values once the list is rebuilt.
			owner.entries.rebuild();
			owner.entryEditor.showInfo("re3");
			owner.refreshView();
		}
	}
}
