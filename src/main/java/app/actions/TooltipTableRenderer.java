package app.actions;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a text cell with its full text as its tool tip, for texts wider than the column.
 */
public class TooltipTableRenderer extends DefaultTableCellRenderer
  {
  // Inherit JavaDoc
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
    boolean selected, boolean focused, int row, int column)
    {
    super.getTableCellRendererComponent(table, value, selected, focused, row, column);
    String text = value == null ? "" : value.toString();
    setToolTipText(text.isEmpty() ? null : text);
    return this;
    }
  }
