package app.actions;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import events.ChangeNotifier;

/**
 * Edits a cell of a hex grid. Its {@link DataEditor} parses the edited text; a wrong text keeps
 * the cell in editing, and a new value is told to the listeners.
 */
public class HexCellEditor extends DefaultCellEditor
  {
  private final ChangeNotifier listeners;
  private DataEditor dataEditor;
  private Object source;
  private int row;
  private int column;

  /** @param listeners told of each new value */
  public HexCellEditor(ChangeNotifier listeners)
    {
    super(new JTextField());
    ((JTextField)getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
    setClickCountToStart(1);
    this.listeners = listeners;
    }

  /** @param dataEditor parses the edited texts */
  public void setDataEditor(DataEditor dataEditor)
    {
    this.dataEditor = dataEditor;
    }

  // Inherit JavaDoc
  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean selected,
    int row, int column)
    {
    this.source = value;
    this.row = row;
    this.column = table.convertColumnIndexToModel(column);
    return super.getTableCellEditorComponent(table, value, selected, row, column);
    }

  // Inherit JavaDoc
  @Override
  public boolean stopCellEditing()
    {
    JTextField field = (JTextField)getComponent();
    String text = field.getText();
    boolean unchanged = source != null && text.equals(source.toString());
    String result = dataEditor.parseValue(text, row, column, unchanged);
    if (result == null)
      return false;
    field.setText(result);
    if (!super.stopCellEditing())
      return false;
    if (!unchanged)
      listeners.fire(dataEditor, false);
    return true;
    }
  }
