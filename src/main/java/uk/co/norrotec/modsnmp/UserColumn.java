/*
 * Holds one column of the user table: its model index, heading and value class, plus a Swing
 * TableColumn whose preferred width is scaled by Widgets. String columns get a tooltip renderer.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.table.TableColumn;

import app.actions.TooltipTableRenderer;
import app.actions.Widgets;

final class UserColumn {
	final int index;
	final String header;
	final Class type;
	TableColumn column;

	UserColumn(UsersPanel usersPanel, int index, String name, String heading, int mnemonic,
			int width, Class type) {
		this.index = index;
		this.header = heading;
		this.type = type;
		column = new TableColumn(index);
		column.setHeaderValue(heading);
		column.setPreferredWidth(Widgets.scaledWidth(width));
		if (type == String.class) {
			column.setCellRenderer(new TooltipTableRenderer());
		}
	}
}
