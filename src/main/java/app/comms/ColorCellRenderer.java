/*
 * Colours the cells of a ByteDataPanel's hex table by reading the panel's data array directly. The
 * label column and any cell past the end of the data get the OUTSIDE background, and data cells
 * get INACTIVE. Labels are right-aligned and data cells are centred.
 */
package app.comms;

import app.actions.Widgets;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A colour-coding cell renderer.
 */
final class ColorCellRenderer extends DefaultTableCellRenderer {

    /** Owning table. */
    private ByteDataPanel table;

    /**
     * Create the renderer.
     * 
     * @param owner owning table
     */
    ColorCellRenderer(ByteDataPanel owner) {
        this.table = owner;
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object value, boolean selected,
            boolean focused, int row, int column) {
        JLabel cell =
                (JLabel) super.getTableCellRendererComponent(jtable, value, selected, focused,
                        row, column);
        Color background;
        // Each row holds ten bytes after the label column, so a cell's byte index is row*10 +
        // column - 1. For example, row 2, column 4 gives 23, which is outside when the data length
        // is 23 or less.
        if (column == 0 || row * 10 + column - 1 >= table.data.length)
            background = Widgets.OUTSIDE;
        else {
            // Data cells are never highlighted
            background = Widgets.INACTIVE;
        }

        cell.setBackground(background);
        cell.setHorizontalAlignment(column == 0 ? SwingConstants.RIGHT : SwingConstants.CENTER);
        return cell;
    }
}
