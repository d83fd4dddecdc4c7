package app.comms;

import javax.swing.table.AbstractTableModel;

import uk.co.norrotec.util.CodedException;

/**
 * HexTableModel is a TableModel displaying the byte grid.
 */
final class HexTableModel extends AbstractTableModel
  {
  final ByteDataPanel owner;

  HexTableModel(ByteDataPanel owner)
    {
    super();
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final int getColumnCount()
    {
    return 11;
    }

  // Inherit JavaDoc
  @Override
  public final int getRowCount()
    {
    // The grid needs to be at least 1 row high!
    if (owner.data.length == 0)
      return 1;
    // Ten bytes per row, rounded up, e.g. 25 bytes give (24 / 10) + 1 = 3 rows.
    return (owner.data.length - 1) / 10 + 1;
    }

  // Inherit JavaDoc
  @Override
  public final Object getValueAt(int row, int col)
    {
    // Column 0 labels each row with its first byte offset, e.g. row 2 shows "20"; row 0's label is
    // blank.
    if (col == 0)
      {
      if (row == 0)
        return "";
      return Integer.toString(row * 10);
      }
    // The byte index skips the label column, e.g. row 2, column 4 is byte 23; cells past the data
    // are blank.
    int index = row * 10 + col - 1;
    if (index >= owner.data.length)
      return "";
    // Masked so negative bytes show as two hex digits, e.g. -1 shows as "ff".
    return String.format("%02x", owner.data[index] & 0xff);
    }

  // Inherit JavaDoc
  @Override
  public final String getColumnName(int column)
    {
    if (column == 0)
      return "";
    return Integer.toString(column - 1);
    }

  // Inherit JavaDoc
  @Override
  public final Class<?> getColumnClass(int columnIndex)
    {
    return String.class;
    }

  // Inherit JavaDoc
  @Override
  public final boolean isCellEditable(int row, int col)
    {
    // Label cells and cells past the end of the data are never editable.
    if (col == 0 || !owner.editable || col - 1 + row * 10 >= owner.data.length)
      return false;
    return true;
    }

  // Inherit JavaDoc
  @Override
  public final void setValueAt(Object value, int row, int col)
    {
    try
      {
      applyCellEdit((String)value, row, col);
      }
    catch (CodedException x)
      {
      // Parse failures surface as an unchecked exception, because setValueAt cannot throw
      // CodedException.
      throw new IllegalStateException(x);
      }
    }

  /**
   * Parses a cell edit and applies it to set the grid contents.
   * @param value the value edited by the user
   * @param row the row being edited
   * @param col the cell in the row being edited
   * @return the value as given for the first column, else the new cell
   * value formatted as two hex digits
   * @throws CodedException if the value could not be parsed
   */
  final String applyCellEdit(String value, int row, int col)
    throws CodedException
    {
    if (col == 0)
      return value;
    Integer v;
    int i = col - 1 + row * 10;
    try
      {
      // Surrounding spaces are ignored; a negative value such as "-1" parses but is rejected by
      // the range check.
      v = Integer.parseInt(value.trim(), 16);
      if (v < 0 || v > 255)
        throw new NumberFormatException();
      owner.data[i] = (byte)(int)v;
      // The new byte is stored before the normalised text is returned, e.g. " a" becomes "0a".
      return String.format("%02x", v);
      }
    catch (NumberFormatException x)
      {
      throw new CodedException("Value must be hex number in range 00..ff");
      }
    }
  }
