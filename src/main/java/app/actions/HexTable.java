package app.actions;

import javax.swing.JTable;

/**
 * The grid of a hex editor: fixed columns of two-digit cells, edited by typing into a cell.
 */
public class HexTable extends JTable
  {
  /** Creates the grid; its model is set later. */
  public HexTable()
    {
    setAutoResizeMode(AUTO_RESIZE_OFF);
    setSurrendersFocusOnKeystroke(true);
    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setResizingAllowed(false);
    }
  }
