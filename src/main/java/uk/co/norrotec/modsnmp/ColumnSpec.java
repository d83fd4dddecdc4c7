package uk.co.norrotec.modsnmp;

import javax.swing.table.TableColumn;

import app.actions.TooltipTableRenderer;
import app.actions.Widgets;

/**
 * One column of the interface table: model index, title, value class and alignment, plus the
 * Swing TableColumn built from them.
 */
final class ColumnSpec {
  final int index;
  final String title;
  final Class type;
  TableColumn column;

  ColumnSpec(ModbusInterfacesPanel panel, int index, String key, String title, int width,
      int align, Class type) {
    this.index = index;
    this.title = title;
    this.type = type;
    column = new TableColumn(index);
    column.setHeaderValue(title);
    column.setPreferredWidth(Widgets.scaledWidth(width));
    if (type == String.class) {
      TooltipTableRenderer renderer = new TooltipTableRenderer();
      renderer.setHorizontalAlignment(align);
      column.setCellRenderer(renderer);
    }
  }
}
