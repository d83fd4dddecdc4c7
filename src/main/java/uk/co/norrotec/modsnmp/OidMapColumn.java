/*
 * Holds one OID map table column's description and builds the Swing TableColumn for it, bound to
 * the model column modelIndex.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import app.actions.TooltipTableRenderer;
import app.actions.Widgets;

final class OidMapColumn {
  final int modelIndex;
  final String key;
  final String header;
  final int columnWidth;
  final Class valueClass;
  boolean visible;
  TableColumn column;

  OidMapColumn(OidMapPanel panel, int modelIndex, String key, String header, int position,
      int width, int align, Class valueClass, boolean visible) {
    this.modelIndex = modelIndex;
    this.key = key;
    this.header = header;
    this.columnWidth = width;
    this.valueClass = valueClass;
    this.visible = visible;
    this.column = new TableColumn(modelIndex);
    this.column.setHeaderValue(header);
    // The width is scaled before it becomes the preferred width.
    this.column.setPreferredWidth(Widgets.scaledWidth(width));
    // Only String columns get the tooltip renderer; other columns keep the table's default
    // renderer.
    if (valueClass == String.class) {
      this.column.setCellRenderer(new TooltipTableRenderer());
    }
    // Left is the default alignment, so only other alignments are passed to the panel to set up.
    if (align != SwingConstants.LEFT) {
      OidMapPanel.alignColumn(panel, this.column, align);
    }
    // The key is registered with its initial visibility, unless it is registered already.
    if (panel.catalog.getValue(key) == null) {
      panel.catalog.putBoolean(key, visible);
    }
  }
}
