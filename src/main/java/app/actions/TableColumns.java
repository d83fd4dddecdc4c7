package app.actions;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * The columns of a table; a column may be hidden and shown again in its place.
 */
public class TableColumns extends DefaultTableColumnModel
  {
  /** All the columns added, in their order. */
  private final List<TableColumn> all = new ArrayList<TableColumn>();

  // Inherit JavaDoc
  @Override
  public void addColumn(TableColumn column)
    {
    if (!all.contains(column))
      all.add(column);
    super.addColumn(column);
    }

  /**
   * Shows or hides a column.
   * @param column the column
   * @param visible true to show it
   */
  public void setValue(TableColumn column, Boolean visible)
    {
    boolean shown = tableColumns.contains(column);
    if (visible.booleanValue() && !shown)
      {
      int position = 0;
      for (TableColumn c : all)
        {
        if (c == column)
          break;
        if (tableColumns.contains(c))
          ++position;
        }
      super.addColumn(column);
      moveColumn(getColumnCount() - 1, position);
      }
    else if (!visible.booleanValue() && shown)
      removeColumn(column);
    }
  }
