/*
 * Builds the Modbus interfaces view: a table over the agent list model with Delete and Delete All
 * buttons and a status area. Table selection flows through InterfaceSelectionListener into the
 * shared selection holder and back into updateButtons, which decides which buttons are enabled and
 * then notifies change listeners. Deleting is a two-step flow: a delete listener opens a
 * confirmation and sets confirming, and the confirmed action calls deleteSelected or deleteAll,
 * which clear confirming. Interfaces that OID entries still reference are protected from deletion
 * both when buttons are enabled and again when deletion runs.
 */
package uk.co.norrotec.modsnmp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.actions.ButtonPanel;
import app.actions.ConfigTable;
import app.actions.FormPanel;
import app.actions.FormRow;
import app.actions.StatusPanel;
import app.actions.TableColumns;
import app.actions.Widgets;
import app.comms.EditorContext;
import events.ChangeListener;
import events.ChangeNotifier;
import threads.ThreadCheck;
import uk.co.norrotec.util.ValueHolder;

public class ModbusInterfacesPanel implements FormRow {
  private final EditorContext settings;
  private final AgentListModel interfaces;
  private final EntryTable oidEntries;
  final JTable table;
  /**
   * Column specs in display order; createColumnModel reads this list, so it must be filled before
   * that call.
   */
  final ArrayList columns;
  private final TableColumns tableModel;
  private final JButton deleteButton;
  private final JButton deleteAllButton;
  private final JPanel panel;
  private final EntryTableModel interfaceModel;
  /**
   * Shared with the AgentListModel; holds the single interface last selected in the table.
   */
  final ValueHolder selection;
  private final JScrollPane scrollPane;
  /**
   * True while a delete prompt is open; set by DeleteInterfacesListener and cleared by
   * deleteSelected and deleteAll, and while true both delete buttons stay disabled.
   */
  boolean confirming;
  final StatusPanel messages;
  private final ChangeNotifier listeners;

  public ModbusInterfacesPanel(
    EditorContext settings,
    AgentListModel interfaces,
    EntryTable oidEntries) {
    this.settings = settings;
    this.interfaces = interfaces;
    this.oidEntries = oidEntries;
    selection = interfaces.getSelection();
    confirming = false;
    listeners = new ChangeNotifier();
    messages = new StatusPanel("modbus", settings.getActionRegistry());
    messages.addListener(new InterfacesChangeForwarder(this));

    panel = new JPanel();
    panel.setLayout(new BorderLayout());

    JLabel title = Widgets.label("Modbus Interfaces");
    panel.add(title, BorderLayout.NORTH);
    panel.add(messages, BorderLayout.SOUTH);

    JPanel centrePanel = new JPanel();
    panel.add(centrePanel, BorderLayout.CENTER);

    centrePanel.setLayout(new BorderLayout());

    ButtonPanel buttonPanel = new ButtonPanel();
    centrePanel.add(buttonPanel, BorderLayout.SOUTH);

    FormPanel formPanel = new FormPanel();
    centrePanel.add(formPanel, BorderLayout.CENTER);

    // The column specs must exist before createColumnModel, and the table must exist before
    // computeColumnWidth reads its column model.
    interfaceModel = new EntryTableModel(this, interfaces);
    columns = new ArrayList();
    columns.add(new ColumnSpec(this, 0, "name", "Name", 15, 2, String.class));
    columns.add(
      new ColumnSpec(this, 1, "interface", "Interface Type", 10, 0, String.class));
    columns.add(new ColumnSpec(this, 2, "packet", "Packet Type", 10, 0, String.class));
    columns.add(new ColumnSpec(this, 3, "port", "Port", 30, 2, String.class));
    tableModel = createColumnModel();
    table = new ConfigTable(interfaceModel, tableModel);
    // The width is the sum of the columns' preferred widths, and the viewport is made tall enough
    // for 28 rows.
    int width = computeColumnWidth();
    table.setPreferredScrollableViewportSize(
      new Dimension(width, table.getRowHeight() * 28));

    scrollPane = new JScrollPane(table);
    GridBagConstraints gbc = formPanel.nextConstraints();
    gbc.gridwidth = 3;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.;
    formPanel.add(scrollPane, gbc);

    // Selection changes update the shared selection and the button states.
    table.getSelectionModel().addListSelectionListener(
      new InterfaceSelectionListener(this, interfaces));

    // Modbus interface actions

    Action deleteAction = new DeleteInterfacesAction(this, "Delete");
    deleteAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_D);

    Action deleteAllAction = new DeleteAllInterfacesAction(this, "Delete All");
    deleteAllAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_A);

    Action cancelAction = new InterfacesCancelAction(this, "Cancel");
    cancelAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_C);

    deleteButton =
      buttonPanel.addButton(
        "Delete",
        null,
        new DeleteInterfacesListener(this, deleteAction, cancelAction));
    deleteButton.setMnemonic(KeyEvent.VK_D);
    // Both delete buttons start disabled until updateButtons first runs.
    Widgets.setButtonEnabled(deleteButton, false);

    deleteAllButton =
      buttonPanel.addButton(
        "Delete All",
        null,
        new DeleteAllInterfacesListener(this, interfaces, deleteAllAction, cancelAction));
    deleteAllButton.setMnemonic(KeyEvent.VK_A);
    Widgets.setButtonEnabled(deleteAllButton, false);

    buttonPanel.addActionButton(getAction());

    selection.addListener(new InterfaceRowSync(this, interfaces));

    settings.bindTo(new InterfacesStateListener(this));
  }

  /**
   * Delete needs a non-empty selection that no OID entry uses; Delete All needs at least one
   * interface and no OID entries at all; both also need no open prompt and no live connection. For
   * example, selecting two interfaces where one is referenced by an OID entry leaves Delete
   * disabled.
   */
  final void updateButtons() {
    ModbusAgent[] agents = getSelectedInterfaces();

    Widgets.setButtonEnabled(
      deleteButton,
      agents.length != 0
        && findInUse(agents) == null
        && !confirming
        && !settings.isConnected());
    Widgets.setButtonEnabled(
      deleteAllButton,
      interfaces.getSize() != 0
        && oidEntries.getSize() == 0
        && !confirming
        && !settings.isConnected());
    fireChanged();
  }

  @Override
  public String getName() {
    return "modbus";
  }

  @Override
  public String getLabel() {
    return "Modbus Interfaces";
  }

  @Override
  public Action getAction() {
    return settings.getAction("modbus_interfaces#modbus_interface_display");
  }

  @Override
  public JButton getButton() {
    return null;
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
    return false;
  }

  @Override
  public boolean isValid() {
    // Validity comes entirely from the status area.
    return messages.isValid();
  }

  /**
   * Fires with this panel as the source; updateButtons calls this every time it runs.
   */
  final void fireChanged () {
    listeners.fire(this, false);
  }

  @Override
  public void addListener(ChangeListener listener) {
    listeners.addListener(listener);
  }

  private int computeColumnWidth() {
    TableColumnModel model = table.getColumnModel();
    int columns = model.getColumnCount();
    int width = 0;
    for (int i = 0; i < columns; ++i) {
      TableColumn column = model.getColumn(i);
      width += column.getPreferredWidth();
    }
    return width;
  }

  private TableColumns createColumnModel() {
    TableColumns model = new TableColumns();
    for (Iterator i = columns.iterator(); i.hasNext();) {
      ColumnSpec spec = (ColumnSpec)i.next();
      model.addColumn(spec.column);
    }
    return model;
  }

  /**
   * Maps each selected row to its agent, in the order the table reports them; with nothing
   * selected it returns an empty array rather than null.
   */
  public ModbusAgent[] getSelectedInterfaces() {
    ThreadCheck.checkEventThread();

    ModbusAgent[] agents;
    int[] rows;

    rows = table.getSelectedRows();
    agents = new ModbusAgent[rows.length];
    for (int i = 0; i < rows.length; ++i) {
      agents[i] = interfaces.getElementAt(rows[i]);
    }

    return agents;
  }

  /**
   * Returns the first agent referenced by any OID entry, or null when none is.
   */
  private ModbusAgent findInUse(ModbusAgent[] agents) {
    for (int i = 0; i < agents.length; ++i) {
      if (oidEntries.hasInterface(agents[i])) return agents[i];
    }
    return null;
  }

  public void deleteSelected() {
    ThreadCheck.checkEventThread();

    ModbusAgent[] agents;

    agents = getSelectedInterfaces();

    // The in-use check is repeated here because entries may have changed since the buttons were
    // updated; if any selected interface is referenced, none is removed and only the first one
    // found is named.
    ModbusAgent used = findInUse(agents);
    if (used != null) {
      messages.showError("Interface " + used.getName() + " is in use");
    }
    else {
      for (int i = 0; i < agents.length; ++i) {
        interfaces.removeAgent(agents[i]);
      }
      // The model is rebuilt once, after every selected agent has been removed.
      interfaces.rebuild();
      messages.showInfo("Selected interfaces deleted");
    }
    // Cleared on both paths, so the buttons become usable again once the prompt ends.
    confirming = false;
    updateButtons();
  }

  public void deleteAll() {
    ThreadCheck.checkEventThread();

    // Refuses while any OID entry exists, since entries may reference interfaces; otherwise every
    // agent is cleared at once.
    if (oidEntries.getSize() != 0) {
      messages.showError("Delete Modbus OID entries first");
    }
    else {
      interfaces.clearAgents();
      messages.showInfo("Selected interfaces deleted");
    }
    confirming = false;
    updateButtons();
  }

  @Override
  public JComponent getComponent() {
    return panel;
  }
}
