/*
 * Builds the OID map row from the entry table: a prefix field, a table of its mappings, Delete and
 * Delete All buttons and a status panel. Listeners on the table selection, the shared selection
 * holder, the entry table and the prefix field are each given this panel and keep them in step.
 * Both delete buttons share one No action, and while confirming is set updateButtons disables
 * them. Column visibility lives in the boolean settings map, which the table columns and
 * createMenu's items share. updateButtons ends in fireChanged, so button refreshes also reach the
 * row's listeners.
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
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.snmp4j.smi.OID;

import app.actions.ButtonPanel;
import app.actions.ConfigTable;
import app.actions.FormPanel;
import app.actions.FormRow;
import app.actions.StatusPanel;
import app.actions.TableColumns;
import app.actions.Widgets;
import app.comms.BooleanSettingsMap;
import app.comms.EditorContext;
import events.ChangeListener;
import events.ChangeNotifier;
import threads.ThreadCheck;
import uk.co.norrotec.util.ValueHolder;

/**
 * Form row showing the OID map: the OID prefix and a table of the mappings with Delete and Delete
 * All. The columns shown are chosen from the menu of createMenu and kept in the column settings.
 */
public class OidMapPanel implements FormRow {
  private final EditorContext settings;
  private final EntryTable entries;
  /** Column visibility by column key. */
  final BooleanSettingsMap catalog;
  /**
   * Table rows are used as entry table indices in both directions, by deleteSelected and by
   * showEntries.
   */
  final JTable table;
  final ArrayList columns;
  private final TableColumns columnModel;
  final OidItem prefixField;
  private final JButton deleteButton;
  private final JButton deleteAllButton;
  private final JPanel panel;
  /**
   * The entry table's selection model; it holds the selected mapping or null.
   */
  final ValueHolder selected;
  /**
   * True from asking for delete confirmation until the answer arrives.
   */
  boolean confirming;
  /**
   * Its changes are forwarded to this row's listeners, and its validity is the row's validity.
   */
  final StatusPanel tabPanel;
  private final ChangeNotifier listeners;

  public OidMapPanel(EditorContext settings, EntryTable entries, BooleanSettingsMap catalog) {
    // Swing components are created here, so the constructor must run on the event thread.
    ThreadCheck.checkEventThread();
    this.settings = settings;
    this.entries = entries;
    this.catalog = catalog;
    selected = entries.getSelectionModel();
    confirming = false;
    listeners = new ChangeNotifier();
    tabPanel = new StatusPanel("mib", settings.getActionRegistry());
    tabPanel.addListener(new OidMapChangeForwarder(this));

    panel = new JPanel(new BorderLayout());
    panel.add(Widgets.label("Modbus OIDs"), BorderLayout.NORTH);
    panel.add(tabPanel, BorderLayout.SOUTH);

    JPanel centrePanel = new JPanel(new BorderLayout());
    panel.add(centrePanel, BorderLayout.CENTER);
    ButtonPanel buttonPanel = new ButtonPanel();
    centrePanel.add(buttonPanel, BorderLayout.SOUTH);
    FormPanel formPanel = new FormPanel();
    centrePanel.add(formPanel, BorderLayout.CENTER);

    prefixField = new OidItem(tabPanel, "OID Prefix");
    prefixField.setToolTip("OID prefix of all entries");
    prefixField.setMnemonic(KeyEvent.VK_P);
    prefixField.setMinWidth(20);
    prefixField.setValue(entries.getPrefix());
    formPanel.addField(prefixField);
    prefixField.addListener(new PrefixUpdater(this));

    SnmpTableModel model = new SnmpTableModel(this, entries);
    columns = new ArrayList();
    int left = SwingConstants.LEFT;
    int right = SwingConstants.RIGHT;
    // The arguments are model index, settings key, header, position, a width that
    // Widgets.scaledWidth scales, alignment, value class and initial visibility.
    columns.add(new OidMapColumn(this, 0, "description", "Description", 0, 20, left, String.class, true));
    columns.add(new OidMapColumn(this, 1, "oid", "OID", 1, 12, left, String.class, true));
    columns.add(new OidMapColumn(this, 2, "first", "First", 2, 6, right, String.class, true));
    columns.add(new OidMapColumn(this, 3, "number", "Number", 3, 6, right, String.class, true));
    columns.add(new OidMapColumn(this, 4, "snmpType", "SNMP Type", 4, 10, left, String.class, true));
    columns.add(new OidMapColumn(this, 5, "interface", "Interface", 5, 12, left, String.class, true));
    columns.add(new OidMapColumn(this, 6, "slaveId", "Slave ID", 6, 6, right, String.class, true));
    columns.add(new OidMapColumn(this, 7, "modbusType", "Modbus Type", 7, 10, left, String.class, true));
    columns.add(new OidMapColumn(this, 8, "size", "Size", 8, 5, right, String.class, true));
    columns.add(new OidMapColumn(this, 9, "address", "Address", 9, 6, right, String.class, true));
    columns.add(new OidMapColumn(this, 10, "writable", "Writable", 10, 6, left, Boolean.class, true));
    columnModel = new TableColumns();
    for (Iterator i = columns.iterator(); i.hasNext();) {
      OidMapColumn spec = (OidMapColumn)i.next();
      columnModel.addColumn(spec.column);
      // Never null here, because each OidMapColumn constructor has already put its key into
      // catalog if it was missing.
      ValueHolder visible = (ValueHolder)catalog.getValue(spec.key);
      // Later changes of the setting show or hide the column.
      visible.addListener(new ColumnVisibilityListener(this, columnModel, spec, visible));
      // A choice loaded before the panel existed applies now.
      columnModel.setValue(spec.column, (Boolean)visible.getValue());
    }
    table = new ConfigTable(model, columnModel);
    // The viewport is about ten rows high; with rows of 16 pixels it is 160 pixels tall.
    table.setPreferredScrollableViewportSize(
      new Dimension(Widgets.scaledWidth(100), table.getRowHeight() * 10));

    JScrollPane scrollPane = new JScrollPane(table);
    GridBagConstraints gbc = formPanel.nextConstraints();
    gbc.gridwidth = 2;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.;
    gbc.weighty = 1.;
    formPanel.add(scrollPane, gbc);

    table.getSelectionModel().addListSelectionListener(new OidMapSelectionListener(this, entries));

    Action deleteAction = new DeleteSelectedEntriesAction(this, "Yes");
    Action deleteAllAction = new DeleteAllEntriesAction(this, "Yes");
    // One No action serves both buttons; it clears the status panel and ends confirming before
    // refreshing the buttons.
    Action cancelAction = new OidMapCancelAction(this, "No");

    deleteButton = buttonPanel.addButton("Delete", "Delete the selected entries",
      new DeleteSelectedEntriesListener(this, deleteAction, cancelAction));
    deleteButton.setMnemonic(KeyEvent.VK_D);
    deleteAllButton = buttonPanel.addButton("Delete All", "Delete all entries",
      new DeleteAllEntriesListener(this, entries, deleteAllAction, cancelAction));
    deleteAllButton.setMnemonic(KeyEvent.VK_A);
    buttonPanel.addActionButton(getAction());

    // These three listeners react to changes of the selection, the entry table and the connection
    // state; the state listener also enables the prefix field only when the state is editable.
    selected.addListener(new RefreshHandler(this));
    entries.addChangeListener(new EntryTableListener(this));
    settings.bindTo(new OidMapStateListener(this));
    updateButtons();
  }

  /**
   * Creates the menu that shows and hides the columns; the choices are column settings.
   * @param title the menu's text
   * @param mnemonic the menu's mnemonic key
   * @return the menu
   */
  public JMenu createMenu(String title, int mnemonic) {
    JMenu menu = new JMenu(title);
    menu.setMnemonic(mnemonic);
    for (Iterator i = columns.iterator(); i.hasNext();) {
      OidMapColumn spec = (OidMapColumn)i.next();
      ValueHolder visible = (ValueHolder)catalog.getValue(spec.key);
      JCheckBoxMenuItem item = new JCheckBoxMenuItem(spec.header);
      // Unboxing assumes the setting holds a Boolean, which OidMapColumn registered for each key.
      item.setSelected(((Boolean)visible.getValue()).booleanValue());
      item.addActionListener(new CheckBoxActionListener(this, visible, item));
      visible.addListener(new CheckBoxBinding(this, item, visible));
      menu.add(item);
    }
    return menu;
  }

  /**
   * Aligns the values of a column.
   */
  static void alignColumn(OidMapPanel panel, TableColumn column, int align) {
    // A column with no renderer of its own returns null here and is left unaligned, as is any
    // renderer that is not a DefaultTableCellRenderer.
    TableCellRenderer renderer = column.getCellRenderer();
    if (renderer instanceof DefaultTableCellRenderer)
      ((DefaultTableCellRenderer)renderer).setHorizontalAlignment(align);
  }

  /**
   * Delete needs a selected entry, Delete All an entry; both need no pending confirmation and
   * editable settings. Listeners are notified afterwards.
   */
  final void updateButtons() {
    // Example: with nothing pending, editable settings, three entries and no selection, Delete All
    // is enabled but Delete is not.
    boolean enabled = !confirming && settings.isEditable();
    Widgets.setButtonEnabled(deleteButton, enabled && selected.getValue() != null);
    Widgets.setButtonEnabled(deleteAllButton, enabled && entries.getSize() != 0);
    fireChanged();
  }

  /**
   * The entry table changed: shows its prefix, and its selected entry in the table.
   */
  final void showEntries() {
    if (!entries.getPrefix().equals(prefixField.getValue()))
      prefixField.setValue(entries.getPrefix());
    // An entry missing from the table gives -1 and selects nothing; an already selected row is
    // left alone, so the selection listener does not set the same entry again.
    int index = entries.indexOf((ModbusObjectMapping)selected.getValue());
    if (index >= 0 && index < table.getRowCount() && !table.isRowSelected(index))
      table.setRowSelectionInterval(index, index);
    updateButtons();
  }

  /**
   * Deletes the entries of the selected rows, or the selected entry if no row is selected.
   */
  final void deleteSelected() {
    ThreadCheck.checkEventThread();
    // Entries are gathered before any removal, because each removal shifts later rows: deleting
    // row 2 first would turn row 4 into row 3.
    int[] rows = table.getSelectedRows();
    ArrayList doomed = new ArrayList();
    for (int i = 0; i < rows.length; ++i)
      doomed.add(entries.getElementAt(rows[i]));
    // With no row selected, the shared selection is used instead if there is one; with neither,
    // nothing is deleted.
    if (doomed.isEmpty() && selected.getValue() != null)
      doomed.add(selected.getValue());
    for (Iterator i = doomed.iterator(); i.hasNext();)
      entries.removeEntry((ModbusObjectMapping)i.next());
    entries.refresh();
    tabPanel.showInfo("Selected entries deleted");
  }

  final void deleteAll() {
    ThreadCheck.checkEventThread();
    // Clears the pending question before the result message is shown.
    tabPanel.clear();
    entries.clear();
    tabPanel.showInfo("All entries deleted");
    // Confirming ends here; with zero entries left, updateButtons keeps Delete All disabled.
    confirming = false;
    updateButtons();
  }

  /**
   * Takes an edited prefix that is a valid OID.
   */
  final void updatePrefix() {
    OID prefix = (OID)prefixField.getValue();
    // Invalid text, an empty OID and the current prefix are ignored; validity is tested first, so
    // size is only asked of a valid field's value.
    if (prefixField.isValid() && prefix.size() != 0 && !prefix.equals(entries.getPrefix()))
      entries.setPrefix(prefix);
  }

  @Override
  public String getName() {
    return "mib";
  }

  @Override
  public String getLabel() {
    return "Modbus OIDs";
  }

  @Override
  public Action getAction() {
    return settings.getAction("modbusoids#modbusoid_display");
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
   * Edits in this row go to the entry table at once, so there is nothing to reset and isDirty
   * stays false.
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
    return tabPanel.isValid();
  }

  final void fireChanged() {
    listeners.fire(this, false);
  }

  @Override
  public void addListener(ChangeListener listener) {
    listeners.addListener(listener);
  }

  @Override
  public JComponent getComponent() {
    return panel;
  }
}
