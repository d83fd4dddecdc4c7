/*
 * Builds the Constants tab: a four-column table over the entry list, with Delete and Delete All
 * buttons and the shared settings action. Deletes go through a confirm question in the status
 * panel. The Delete All listener sets busy and shows Yes and No, and then DeleteSelected,
 * DeleteAllConstantsAction or CancelDelete clears the toolbar, drops busy and recomputes the
 * buttons. Changes to the list reach the table through EntryRows, which also recomputes the
 * buttons, and reload() does the same on each connection state change.
 */
package uk.co.norrotec.modsnmp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;

import app.actions.ButtonPanel;
import app.actions.ConfigTable;
import app.actions.FormPanel;
import app.actions.FormRow;
import app.actions.StatusPanel;
import app.actions.TableColumns;
import app.actions.Widgets;
import app.comms.EditorContext;
import events.ChangeNotifier;
import threads.ThreadCheck;
import uk.co.norrotec.util.ValueHolder;

/**
 * Form row listing the constant OIDs, which the agent answers with fixed values, with Delete
 * and Delete All. The table's rows are the entries of the list in OID order.
 */
public final class ConstantsTab implements FormRow {
	private final EditorContext context;
	private final EntryListModel entries;
	/** The selected entry of the list. */
	final ValueHolder dataSource;
	final StatusPanel toolbar;
	private final JPanel panel;
	final JTable table;
	private final JButton deleteButton;
	private final JButton deleteAllButton;
	private final ChangeNotifier listeners;
	/**
	 * True while a delete question is waiting for Yes or No; updateButtonStates keeps both delete
	 * buttons disabled meanwhile.
	 */
	boolean busy;

	public ConstantsTab(EditorContext context, EntryListModel entries) {
		ThreadCheck.checkEventThread();
		this.context = context;
		this.entries = entries;
		dataSource = entries.getSelection();
		listeners = new ChangeNotifier();
		// busy starts false, so at construction the buttons depend only on editability, the
		// selection and the list size.
		busy = false;

		toolbar = new StatusPanel("constants", context.getActionRegistry());

		panel = new JPanel(new BorderLayout());
		panel.add(Widgets.label("Constant OIDs"), BorderLayout.NORTH);
		panel.add(toolbar, BorderLayout.SOUTH);
		JPanel buttonAndForm = new JPanel(new BorderLayout());
		panel.add(buttonAndForm, BorderLayout.CENTER);
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonAndForm.add(buttonPanel, BorderLayout.SOUTH);
		FormPanel form = new FormPanel();
		buttonAndForm.add(form, BorderLayout.CENTER);

		TableColumns columns = new TableColumns();
		columns.addColumn(new EntryTableColumn(this, 0, "oid", "OID", 60, 18, String.class).column);
		columns.addColumn(new EntryTableColumn(this, 1, "description", "Description", 80, 24,
				String.class).column);
		columns.addColumn(new EntryTableColumn(this, 2, "type", "Type", 60, 10, String.class).column);
		columns.addColumn(new EntryTableColumn(this, 3, "value", "Value", 60, 20, String.class).column);
		// ConfigTable is built over EntryRows, so row n of the table is element n of the list.
		table = new ConfigTable(new EntryRows(this, entries), columns);
		// The viewport is as wide as the columns' preferred widths added up and ten rows high.
		int width = 0;
		for (int i = 0; i < columns.getColumnCount(); ++i)
			width += columns.getColumn(i).getPreferredWidth();
		table.setPreferredScrollableViewportSize(new Dimension(width, table.getRowHeight() * 10));
		GridBagConstraints constraints = form.nextConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		form.add(new JScrollPane(table), constraints);
		// Two listeners join the table's selection and dataSource, one on each side.
		table.getSelectionModel().addListSelectionListener(new UserSelectionListener(this, entries));
		dataSource.addListener(new RowSelectionSync(this, entries));

		// One cancel action serves both questions. The Delete and Delete All actions both use
		// mnemonic D, while their buttons use D and A.
		Action cancelAction = new CancelDelete(this, "Cancel");
		cancelAction.putValue(Action.MNEMONIC_KEY, (int) 'C');
		Action deleteAction = new DeleteSelected(this, "Delete");
		deleteAction.putValue(Action.MNEMONIC_KEY, (int) 'D');
		Action deleteAllAction = new DeleteAllConstantsAction(this, "Delete All", entries);
		deleteAllAction.putValue(Action.MNEMONIC_KEY, (int) 'D');
		deleteButton = buttonPanel.addButton("Delete", null,
				new DeleteActionListener(this, deleteAction, cancelAction));
		deleteButton.setMnemonic('D');
		deleteAllButton = buttonPanel.addButton("Delete All", null,
				new DeleteAllConstantsListener(this, entries, deleteAllAction, cancelAction));
		deleteAllButton.setMnemonic('A');
		buttonPanel.addActionButton(getAction());
		// Runs after both buttons exist, because updateButtonStates uses each of them.
		updateButtonStates();

		context.bindTo(new ConstantsStateListener(this));
	}

	@Override
	public String getName() {
		return "constants";
	}

	@Override
	public String getLabel() {
		return "Constants";
	}

	@Override
	public Action getAction() {
		return context.getAction("settings");
	}

	@Override
	public JButton getButton() {
		return null;
	}

	@Override
	public String getHelpText() {
		return null;
	}

	/**
	 * Deletes act on the list at once, so the tab never holds unsaved edits and reset has nothing
	 * to undo.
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
		return toolbar.isValid();
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void addListener(events.ChangeListener listener) {
		listeners.addListener(listener);
	}

	/** The agent's state changed: what may be deleted changed with it. */
	void reload() {
		updateButtonStates();
	}

	/** The entries of the selected rows; none gives an empty array. */
	MibEntry[] getSelectedEntries() {
		// Rows are the table's view indices and are used directly as list indices.
		int[] rows = table.getSelectedRows();
		MibEntry[] selected = new MibEntry[rows.length];
		for (int i = 0; i < rows.length; ++i)
			selected[i] = entries.getElementAt(rows[i]);
		return selected;
	}

	/**
	 * Enables the delete buttons only when there is something to delete, no question is waiting
	 * and the agent's settings may be edited, then notifies the listeners.
	 */
	void updateButtonStates() {
		// For example, with the context editable, busy false, no rows selected and three entries,
		// Delete is off and Delete All is on.
		boolean enabled = !busy && context.isEditable();
		Widgets.setButtonEnabled(deleteButton, enabled && table.getSelectedRowCount() != 0);
		Widgets.setButtonEnabled(deleteAllButton, enabled && entries.getSize() != 0);
		listeners.fire(this, false);
	}

	/** The rows of the table: OID, description, type and value of each entry. */
	private static final class EntryRows extends AbstractTableModel implements ListDataListener {
		private final ConstantsTab owner;
		private final EntryListModel entries;

		EntryRows(ConstantsTab owner, EntryListModel entries) {
			this.owner = owner;
			this.entries = entries;
			entries.addListDataListener(this);
		}

		@Override
		public int getRowCount() {
			return entries.getSize();
		}

		@Override
		public int getColumnCount() {
			return 4;
		}

		@Override
		public Object getValueAt(int row, int column) {
			MibEntry entry = entries.getElementAt(row);
			switch (column) {
			case 0:
				return entry.getOid().toString();
			case 1:
				return entry.getDescription();
			case 2:
				return entry.getType().getName();
			default:
				// Columns past 2 fall to this branch, which formats the value with the entry's own
				// type.
				return entry.getType().format(entry.getValue());
			}
		}

		@Override
		public void contentsChanged(ListDataEvent e) {
			// Any list change redraws every row and recomputes the buttons, since the row count or
			// the selection may no longer match.
			fireTableDataChanged();
			owner.updateButtonStates();
		}

		@Override
		public void intervalAdded(ListDataEvent e) {
			// Added and removed intervals are handled as a full contents change.
			contentsChanged(e);
		}

		@Override
		public void intervalRemoved(ListDataEvent e) {
			contentsChanged(e);
		}
	}

	/** The answer Yes to Delete: deletes the selected entries. */
	private static final class DeleteSelected extends AbstractAction {
		private final ConstantsTab owner;

		DeleteSelected(ConstantsTab owner, String name) {
			super(name);
			this.owner = owner;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			owner.toolbar.clear();
			// getSelectedEntries builds its array before the loop removes anything, so removals
			// cannot shift the rows being read.
			for (MibEntry entry : owner.getSelectedEntries())
				owner.entries.remove(entry);
			// rebuild runs once after all the removals rather than once per entry.
			owner.entries.rebuild();
			owner.busy = false;
			owner.updateButtonStates();
		}
	}

	/** The answer No to a delete: keeps the entries. */
	private static final class CancelDelete extends AbstractAction {
		private final ConstantsTab owner;

		CancelDelete(ConstantsTab owner, String name) {
			super(name);
			this.owner = owner;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Only the toolbar, the busy flag and the buttons change; the list is untouched.
			owner.toolbar.clear();
			owner.busy = false;
			owner.updateButtonStates();
		}
	}
}
