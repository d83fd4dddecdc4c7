/*
 * Read-only Swing table model over the OID mapping entries, with one row per entry and columns
 * described by the owning panel's column list. The constructor subscribes a refresh listener to
 * the entry list.
 */
package uk.co.norrotec.modsnmp;

import javax.swing.table.AbstractTableModel;

import threads.ThreadCheck;

final class SnmpTableModel extends AbstractTableModel {
  private OidMapPanel owner;
  private EntryTable agents;

  public SnmpTableModel(OidMapPanel m, EntryTable a) {
    owner = m;
    agents = a;
    agents.addListDataListener(new TableRefreshListener(this, m));
  }

  @Override
  public final int getColumnCount() {
    return owner.columns.size();
  }

  private OidMapColumn getColumn(int col) {
    OidMapColumn cs = (OidMapColumn) owner.columns.get(col);
    return cs;
  }

  @Override
  public final String getColumnName(int col) {
    OidMapColumn cs = getColumn(col);
    return cs.header;
  }

  @Override
  public final Class getColumnClass(int col) {
    OidMapColumn cs = getColumn(col);
    return cs.valueClass;
  }

  @Override
  public final int getRowCount() {
    // Row counts and cell values are read only on the event thread, as checked here.
    ThreadCheck.checkEventThread();
    return agents.getSize();
  }

  @Override
  public final Object getValueAt(int row, int col) {
    ThreadCheck.checkEventThread();
    OidMapColumn cs = getColumn(col);
    ModbusObjectMapping map = agents.getElementAt(row);
    assert map != null : "row " + row;
    // The column's model index, not its position, picks the field, so the owner's list can reorder
    // or leave out columns. Numbers are shown as decimal strings, so a first value of 5 becomes
    // "5", and an unknown index gives an empty string.
    switch (cs.modelIndex) {
    case 0:
      return map.getDescription();
    case 1:
      return map.getOid().toString();
    case 2:
      return Integer.toString(map.getFirst());
    case 3:
      return Integer.toString(map.getNumber());
    case 4:
      return map.getSnmpType().getName();
    case 5:
      return map.getModbusInterface().getName();
    case 6:
      return Integer.toString(map.getSlaveId());
    case 7:
      return map.getModbusType().getName();
    case 8:
      return Integer.toString(map.getModbusSize());
    case 9:
      return Integer.toString(map.getAddress());
    case 10:
      return map.isWritable();
    default:
      return "";
    }
  }

  @Override
  public final void setValueAt(Object value, int row, int col) {
    // Edits are rejected outright; isCellEditable always returns false, so tables should not call
    // this.
    throw new IllegalStateException();
  }

  @Override
  public final boolean isCellEditable(int row, int col) {
    return false;
  }
}
