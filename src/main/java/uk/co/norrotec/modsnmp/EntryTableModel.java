/*
 * Read-only table model that lists the Modbus agents of an AgentListModel, with its columns taken
 * from the owner panel's column list. Each cell is chosen by the column spec's index, not its
 * table position. Row count and cell access must run on the Swing event thread. Changes in the
 * agent list reach the table through a listener registered in the constructor.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.table.AbstractTableModel;

import threads.ThreadCheck;

final class EntryTableModel extends AbstractTableModel {

	private AgentListModel entries;
	private ModbusInterfacesPanel owner;

	public EntryTableModel(ModbusInterfacesPanel panel,
			AgentListModel entries) {

		super();
		this.owner = panel;
		this.entries = entries;

		entries.addListDataListener(new EntryListDataListener(this, panel));
	}

	@Override
	public final int getColumnCount() {

		return this.owner.columns.size();
	}

	private ColumnSpec getColumn(int i) {

		return (ColumnSpec) this.owner.columns.get(i);
	}

	@Override
	public final String getColumnName(int i) {

		final ColumnSpec column;

		column = getColumn(i);
		return column.title;
	}

	@Override
	public final Class getColumnClass(int i) {

		final ColumnSpec column;

		column = getColumn(i);
		return column.type;
	}

	@Override
	public final int getRowCount() {

		ThreadCheck.checkEventThread();
		return this.entries.getSize();
	}

	@Override
	public final Object getValueAt(int i,
			int i1) {

		String tag;

		ThreadCheck.checkEventThread();
		final ColumnSpec column = getColumn(i1);
		final ModbusAgent entry = this.entries.getElementAt(i);

		// Rows come from the agent list's size, so each row index should find an agent.
		assert entry != null : "row " + i;

		switch (column.index) {
			case 0 :
				return entry.getName();

			case 1 :
				// Any interface tag other than serial or udp displays as TCP; for example, tcp
				// gives TCP.
				if ((tag = entry.getInterfaceTag())
						.equals("serial"))
					return "Serial";
				else if (tag.equals("udp"))
					return "UDP";
				return "TCP";

			case 2 :
				// Any packet type other than ascii or rtu displays as TCP.
				if ((tag = entry.getPacketType())
						.equals("ascii"))
					return "ASCII";
				else if (tag.equals("rtu"))
					return "RTU";
				return "TCP";

			case 3 :
				return entry.describeInterface();

			// An unknown column index gives an empty cell.
			default :
				return "";
		}
	}

	@Override
	public final void setValueAt(Object obj,
			int i,
			int i1) {

		// Cells are never editable, so JTable should not call this; it throws if it is called.
		throw new IllegalStateException();
	}

	@Override
	public final boolean isCellEditable(int i,
			int i1) {

		return false;
	}
}
