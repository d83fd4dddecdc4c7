/*
 * Shows the SNMP USM users from SnmpSettings in a four-column table (name, auth protocol, privacy
 * protocol, may write) with Delete and Delete All buttons and a status panel. loadEntries copies
 * the USM user table into the entries array, and table rows are mapped back to users by their
 * position in that array. The selection listener, the delete actions and an UpdateHandler bound to
 * the editor context all hold this panel. updateButtons sets the delete buttons from the
 * selection, busy and the connection state, then fires the change listeners. The panel never
 * reports itself dirty and offers no apply button.
 */
package uk.co.norrotec.modsnmp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUserEntry;

import app.actions.ButtonPanel;
import app.actions.FormPanel;
import app.actions.FormRow;
import app.actions.StatusPanel;
import app.actions.ConfigTable;
import app.actions.TableColumns;
import app.actions.Widgets;
import app.comms.EditorContext;
import events.ChangeListener;
import events.ChangeNotifier;
import threads.ThreadCheck;

public class UsersPanel implements FormRow {
	final ArrayList columns;
	private final TableColumns tableModel;
	final StatusPanel toolbar;
	private final JPanel panel;
	final SnmpSettings parent;
	private final UsmUserTableModel popup;
	private final JScrollPane scrollPane;
	private final JTable table;
	final EditorContext context;
	final JButton deleteButton;
	final JButton deleteAllButton;
	private final ChangeNotifier listeners;
	/**
	 * Snapshot of the USM user table from the last loadEntries call; selections map to users only
	 * through this array.
	 */
	UsmUserEntry[] entries;
	/**
	 * Starts false; while true, updateButtons keeps both delete buttons disabled.
	 */
	boolean busy;

	public UsersPanel(final EditorContext context, SnmpSettings settings) {
		ThreadCheck.checkEventThread();
		this.context = context;
		parent = settings;
		// Filled before the table and selection listener exist, so entries is non-null by the time
		// any selection can index into it.
		loadEntries();
		busy = false;
		listeners = new ChangeNotifier();

		// Create status panel.
		toolbar = new StatusPanel("usertable", context.getActionRegistry());
		toolbar.addListener(new UsersChangeForwarder(this));

		// Create main panel.
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JLabel heading = Widgets.label("SNMP Users");
		panel.add(heading, BorderLayout.NORTH);
		panel.add(toolbar, BorderLayout.SOUTH);
		JPanel buttonAndForm = new JPanel();
		panel.add(buttonAndForm, BorderLayout.CENTER);
		buttonAndForm.setLayout(new BorderLayout());

		// Create button panel.
		ButtonPanel buttonPanel;
		buttonPanel = new ButtonPanel();
		buttonAndForm.add(buttonPanel, BorderLayout.SOUTH);

		// Create form panel.
		FormPanel form = new FormPanel();
		buttonAndForm.add(form, BorderLayout.CENTER);

		// Define columns.
		popup = new UsmUserTableModel(this);
		columns = new ArrayList();
		columns.add(new UserColumn(this, 0, "name", "Name", 78, 15, String.class));
		columns.add(new UserColumn(this, 1, "authprot", "Auth Protocol", 65, 8, String.class));
		columns.add(new UserColumn(this, 2, "privprot", "Privacy Protocol", 80, 8, String.class));
		columns.add(new UserColumn(this, 3, "maywrite", "May Write", 87, 5, Boolean.class));
		tableModel = createTableModel();
		table = new ConfigTable(popup, tableModel);
		final int width = computeWidth();
		// The viewport is sized to about 28 rows at the table's row height; its width is the sum
		// of the columns' preferred widths.
		final int height = table.getRowHeight() * 28;
		table.setPreferredScrollableViewportSize(new Dimension(width, height));
		scrollPane = new JScrollPane(table);
		GridBagConstraints constraints = form.nextConstraints();
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		form.add(scrollPane, constraints);
		table.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));

		// Create buttons.
		final Action deleteAction = new DeleteUsersAction(this, "Delete");
		deleteAction.putValue(Action.MNEMONIC_KEY, (int) 'D');
		final Action deleteAllAction = new DeleteAllUsersAction(this, "Delete All", settings);
		deleteAllAction.putValue(Action.MNEMONIC_KEY, (int) 'D');
		final Action cancelAction = new UsersCancelAction(this, "Cancel");
		cancelAction.putValue(Action.MNEMONIC_KEY, (int) 'C');
		deleteButton = buttonPanel.addButton("Delete", null, new DeleteUsersListener(this,
				deleteAction, cancelAction));
		deleteButton.setMnemonic('D');
		// Both delete buttons start disabled until updateButtons enables them.
		Widgets.setButtonEnabled(deleteButton, false);
		deleteAllButton = buttonPanel.addButton("Delete All", null, new DeleteAllUsersListener(
				this, deleteAllAction, cancelAction));
		deleteAllButton.setMnemonic('A');
		Widgets.setButtonEnabled(deleteAllButton, false);
		buttonPanel.addActionButton(getAction());

		// Register event listeners.
		context.bindTo(new UpdateHandler(this));
	}

	/**
	 * Sizes the array from the list first, then fills it in iteration order; an empty user table
	 * gives a zero-length array, which keeps Delete All disabled.
	 */
	final void loadEntries() {
		USM usm;
		List userCollection;
		int index;
		UsmUserEntry userEntry;

		usm = parent.getUsm();
		userCollection = usm.getUserTable().getUserEntries();
		entries = new UsmUserEntry[userCollection.size()];
		index = 0;
		for (Object element : userCollection) {
			userEntry = (UsmUserEntry) element;
			entries[index++] = userEntry;
		}
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public String getName() {
		return "users";
	}

	@Override
	public String getLabel() {
		return "Users";
	}

	@Override
	public JButton getButton() {
		return null;
	}

	@Override
	public Action getAction() {
		return context.getAction("snmp#snmp_users");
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
		// Always false: deleteSelected removes users from the settings straight away, so no edit
		// is left pending.
		return false;
	}

	@Override
	public boolean isValid() {
		return toolbar.isValid();
	}

	/**
	 * Reads the table's column model, so it must run after the table has been created with its
	 * columns.
	 */
	private int computeWidth() {
		TableColumnModel columnModel;
		int width;

		columnModel = table.getColumnModel();
		width = 0;
		for (int i = 0, n = columnModel.getColumnCount(); i < n; i++) {
			TableColumn column;

			column = columnModel.getColumn(i);
			width += column.getPreferredWidth();
		}
		return width;
	}

	private TableColumns createTableModel() {
		final TableColumns tableModel = new TableColumns();
		// The columns list is raw, so it is cast here; columns are added in list order, matching
		// model indices 0 to 3.
		for (final UserColumn element : (ArrayList<UserColumn>) columns) {
			tableModel.addColumn(element.column);
		}
		return tableModel;
	}

	/**
	 * Maps each selected row to entries at the same index: rows {0, 2} return entries[0] and
	 * entries[2], and no selection gives an empty array.
	 */
	public final UsmUserEntry[] getSelectedEntries() {
		ThreadCheck.checkEventThread();
		final int[] selected = table.getSelectedRows();
		final UsmUserEntry[] userEntries = new UsmUserEntry[selected.length];
		for (int i = 0; i < selected.length; i++) {
			userEntries[i] = entries[selected[i]];
		}
		return userEntries;
	}

	/**
	 * The selection is taken once before the loop and each user is removed from the settings in
	 * turn; entries is not reloaded here.
	 */
	public final void deleteSelected() {
		ThreadCheck.checkEventThread();
		for (UsmUserEntry entry : getSelectedEntries()) {
			parent.removeUser(entry);
		}
		toolbar.showMessage("Selected users deleted");
	}

	/**
	 * Notifies all listeners that contents or validity may have changed.
	 */
	final void notifyListeners() {
		listeners.fire(this, false);
	}

	/**
	 * Adds a listener to be notified when contents or validity may have
	 * changed.
	 */
	public final void addListener(ChangeListener listener) {
		listeners.addListener(listener);
	}

	/**
	 * Enables the delete buttons only when there is something to delete and
	 * the panel is neither busy nor connected, then notifies listeners.
	 */
	final void updateButtons() {
		// Delete needs at least one selected row, Delete All at least one loaded entry: three
		// users with nothing selected enables only Delete All, provided the panel is neither busy
		// nor connected.
		UsmUserEntry[] selected = getSelectedEntries();
		Widgets.setButtonEnabled(deleteButton,
				selected.length != 0 && !busy && !context.isConnected());
		Widgets.setButtonEnabled(deleteAllButton,
				entries.length != 0 && !busy && !context.isConnected());
		notifyListeners();
	}
}
