package app.comms;

import app.actions.DataEditor;
import app.actions.HexCellEditor;
import app.actions.HexTable;
import app.actions.StatusPanel;
import app.actions.Widgets;
import events.ChangeListener;
import events.ChangeNotifier;
import threads.ThreadCheck;
import uk.co.norrotec.util.CodedException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Table component for hex editing of byte arrays.
 */
public final class ByteDataPanel extends JPanel implements DataEditor {

    /** Table. */
    final private JTable table;

    /** Table model. */
    final HexTableModel model;

    /** Form context. */
    final private StatusPanel context;

    /** Table is editable. */
    final boolean editable;

    /** Data for display and editing. */
    byte[] data;

    /** Saved data. */
    private byte[] savedData;

    /** Event listeners. */
    final ChangeNotifier listeners;

    /**
     * Create the panel.
     * 
     * @param param unused
     * @param rows initial number of data bytes
     * @param withLabels unused
     * @param context form context
     * @param columns unused
     * @param editable unused; the table is always editable
     */
    public ByteDataPanel(String param, int rows, boolean withLabels, StatusPanel context,
            int columns, boolean editable) {

        ThreadCheck.checkEventThread();
        // The editable argument is ignored; this flag decides whether data columns get hex
        // editors.
        this.editable = true;
        this.context = context;
        listeners = new ChangeNotifier();

        // The panel and the table share one transfer handler, so copy and paste behave the same
        // from both.
        TransferHandler transferHandler = new ClipboardHexHandler(this, "DataString", true, context);
        setTransferHandler(transferHandler);
        // rows sets the number of data bytes, not the number of table rows.
        data = new byte[rows];
        savedData = null;
        model = new HexTableModel(this);
        table = new HexTable();
        table.setRowSelectionAllowed(false);
        table.setTransferHandler(transferHandler);

        // Enter moves to the next column
        InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Enter is remapped from the default move-down to move to the next column, matching byte
        // order along a row.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "selectNextColumn");

        table.setModel(model);
        // This must come after setModel, because the columns configured here are created from the
        // model.
        int width = computeColumnWidths();

        this.setLayout(new BorderLayout());
        int rowCount = 5;
        JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The height fits five rows plus 3 pixels; with a 16-pixel row height that is 83. Both
        // scroll bars are disabled.
        scrollPane.setPreferredSize(new Dimension(width, rowCount * table.getRowHeight() + 3));

        this.add(scrollPane, BorderLayout.CENTER);
    }

    public String parseValue(String source, int row, int col, boolean isInSource) {
        ThreadCheck.checkEventThread();
        String dest;
        // Text that is already in source form is returned as is without updating the model.
        if (isInSource) {
            dest = source;
            context.clear();
        } else {
            try {
                // A CodedException from the model is shown in the status area, and null is
                // returned as the parsed value.
                dest = model.applyCellEdit(source, row, col);
                context.clear();
            } catch (CodedException ex) {
                context.showStatus(ex);
                dest = null;
            }
        }
        return dest;
    }

    /**
     * Compute column widths and set renderers.
     * 
     * @return suggested width
     */
    private int computeColumnWidths() {

        int colCount = model.getColumnCount();
        ColorCellRenderer renderer = new ColorCellRenderer(this);
        int width = 0;

        // Column 0 is row labels
        for (int c = 0; c < colCount; c++) {
            TableColumn col = table.getColumnModel().getColumn(c);
            col.setCellRenderer(renderer);

            // The label column is 6 units wide and each data column 3 units. The return value is
            // the sum of the preferred widths.
            if (c == 0) {
                int units = 6;
                int width0 = Widgets.scaledWidth(units);
                col.setMaxWidth(width0);
                col.setPreferredWidth(width0);
                width += width0;
            } else if (c != 0) {
                int units = 3;
                int width1 = Widgets.scaledWidth(units);
                col.setMaxWidth(width1);
                col.setPreferredWidth(width1);
                width += width1;
                if (editable) {
                    // Every data column gets its own editor, and all of them report to the panel's
                    // shared listeners.
                    HexCellEditor editor = new HexCellEditor(listeners);
                    editor.setDataEditor(this);
                    col.setCellEditor(editor);
                }
            }
        }

        return width;
    }

    /**
     * Refresh the data for the table. The call should be made from the
     * event dispatch thread.
     */
    private void refreshTable() {

        TableCellEditor editor = table.getCellEditor();
        // Any edit in progress is cancelled so its stale value is not written over the refreshed
        // data.
        if (editor != null)
            editor.cancelCellEditing();
        model.fireTableDataChanged();
    }

    /**
     * Get the table data.
     * 
     * @return table data
     */
    public byte[] getData() {
        // A copy is returned so callers cannot change the table data behind the model.
        return data.clone();
    }

    /**
     * Replace the table data.
     * 
     * @param newData new data
     */
    public void setData(byte[] newData) {

        ThreadCheck.checkEventThread();
        // newData must not be null. A copy is held, so later changes by the caller are not seen.
        this.data = newData.clone();
        refreshTable();
    }

    /**
     * Set the length of the data.
     * 
     * @param newLength new length
     */
    public void setLength(int newLength) {

        ThreadCheck.checkEventThread();
        // When the length is unchanged, nothing is done and the table is not refreshed.
        if (newLength == data.length)
            return;
        byte[] newData = new byte[newLength];
        // Leading bytes are kept; growing pads with zeros and shrinking truncates. For example,
        // {1,2,3} set to length 5 gives {1,2,3,0,0}.
        for (int i = 0; i < newLength && i < data.length; ++i)
            newData[i] = data[i];
        this.data = newData;
        refreshTable();
    }

    @Override
    public void setToolTipText(String string) {
        // Tooltips are set on the table rather than on the enclosing panel.
        table.setToolTipText(string);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        table.setEnabled(enabled);
    }

    public void addListener(ChangeListener listener) {
        listeners.addListener(listener);
    }

}
