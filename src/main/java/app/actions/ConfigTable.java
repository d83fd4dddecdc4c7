package app.actions;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table of configured items with a fixed set of columns; its rows are in the order of the
 * model and may be selected together.
 */
public class ConfigTable extends JTable
  {
  /**
   * @param model the rows
   * @param columns the columns shown
   */
  public ConfigTable(TableModel model, TableColumnModel columns)
    {
    super(model, columns);
    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    getTableHeader().setReorderingAllowed(false);
    }
  }
