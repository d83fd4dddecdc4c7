/*
 * Builds a Swing TableColumn for a model column index with a header, a preferred width scaled from
 * a character count and a minimum width in pixels. String columns are given a tooltip renderer.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.table.TableColumn;

import app.actions.Widgets;
import app.actions.TooltipTableRenderer;

final class EntryTableColumn {

	final int index;
	final String header;
	final Class valueClass;
	TableColumn column;

	EntryTableColumn(ConstantsTab tab,
			int index2,
			String s,
			String header2,
			int minWidth,
			int widthChars,
			Class valueClasss) {

		super();
		this.index = index2;
		this.header = header2;
		this.valueClass = valueClasss;

		this.column = new TableColumn(index2);
		this.column.setHeaderValue(header2);
		this.column.setPreferredWidth(Widgets.scaledWidth(widthChars));
		this.column.setMinWidth(minWidth);

		// Only String columns get the tooltip renderer; other columns keep the table's default
		// renderer for their class.
		if (valueClasss == String.class)
			this.column.setCellRenderer(new TooltipTableRenderer());
	}
}
