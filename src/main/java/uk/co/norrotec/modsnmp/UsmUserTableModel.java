package uk.co.norrotec.modsnmp;

import javax.swing.table.AbstractTableModel;

import org.snmp4j.security.UsmUser;
import org.snmp4j.security.UsmUserEntry;

import snmp.agent.AuthProtocol;
import snmp.agent.PrivacyProtocol;
import snmp.agent.Utf8Codec;

/**
 * Provides the data for the JTable displaying the current list of USM users.
 * 
 */
final class UsmUserTableModel extends AbstractTableModel {

	/**
	 * Rows come from the cached owner.entries array and columns from owner.columns.
	 */
	@SuppressWarnings("synthetic-access")
	final UsersPanel owner;

	/**
	 * Construct USM user table model.
	 * 
	 * @param anOwner
	 *            Users panel which contains the table
	 */
	@SuppressWarnings({ "unchecked", "synthetic-access" })
	public UsmUserTableModel(UsersPanel anOwner) {
		owner = anOwner;
		// Keeps the table in step with the USM: every user change reloads entries and refreshes
		// the view.
		owner.parent.getUsm().addUsmUserListener(new UsmUserChangeListener(this));
	} // UsmUserTableModel(UsersPanel)

	/**
	 * Get number of columns in the table.
	 * 
	 * @return Number of columns in the table.
	 */
	@Override
	@SuppressWarnings("synthetic-access")
	public final int getColumnCount() {
		return owner.columns.size();
	}

	@SuppressWarnings("synthetic-access")
	private UserColumn getColumn(int index) {
		return (UserColumn) owner.columns.get(index);
	}

	@Override
	public final String getColumnName(int index) {
		UserColumn c = getColumn(index);
		return c.header;
	} // getColumnName(int)

	/**
	 * Get column class
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public final Class getColumnClass(int index) {
		UserColumn c = getColumn(index);
		return c.type;
	} // getColumnClass(int)

	/**
	 * Get number of rows in the table.
	 * 
	 * @return Number of rows in the table.
	 */
	@Override
	@SuppressWarnings("synthetic-access")
	public final int getRowCount() {
		threads.ThreadCheck.checkEventThread();
		// entries is read only on the event thread.
		return owner.entries.length;
	}

	/**
	 * Get value at row, col.
	 * 
	 * @return Object to be displayed in that cell of the table
	 */
	@Override
	public final Object getValueAt(int row, int col) {
		threads.ThreadCheck.checkEventThread();
		UserColumn c = getColumn(col);
		UsmUserEntry entry = owner.entries[row];
		assert entry != null : "row " + row;
		UsmUser usmUser = entry.getUsmUser();
		// Switches on the column's own index, not on col, so reordering owner.columns keeps each
		// cell's content. A user missing from the writable map shows null in the write column.
		switch (c.index) {
		case 0: // user name
			return Utf8Codec.decodeUtf8(entry.getUserName());
		case 1: // authentication protocol
			return AuthProtocol.fromOid(usmUser.getAuthenticationProtocol()).getName();
		case 2: // privacy protocol
			return PrivacyProtocol.fromOid(usmUser.getPrivacyProtocol()).getName();
		case 3: // may write
			return owner.parent.getWritableUsers().get(entry.getUserName());
		default:
			return "";
		}
	} // getValueAt(int, int)

	/**
	 * Set value at row, col.
	 * 
	 * The table is read-only, so this always throws IllegalStateException.
	 * 
	 * @param value
	 *            Object passed from the table editor
	 * @param row
	 *            Row of TableModel
	 * @param col
	 *            Column of TableModel
	 */
	@Override
	public final void setValueAt(Object value, int row, int col) {
		// The table is read-only; isCellEditable always returns false.
		throw new IllegalStateException();
	} // setValueAt(Object, int, int)

	@Override
	public final boolean isCellEditable(int row, int col) {
		return false;
	} // isCellEditable(int, int)

} // UsmUserTableModel
