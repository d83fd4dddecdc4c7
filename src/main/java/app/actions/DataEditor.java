package app.actions;

/**
 * The owner of a {@link HexCellEditor}: it parses the text of an edited cell.
 */
public interface DataEditor
  {
  /**
   * @param text the edited text
   * @param row the row of the cell
   * @param col the column of the cell
   * @param isInSource true if the text is unchanged from the cell's value
   * @return the text to be shown in the cell, or null if it is wrong
   */
  String parseValue(String text, int row, int col, boolean isInSource);
  }
