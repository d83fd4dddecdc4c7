package uk.co.norrotec.modsnmp;

import org.snmp4j.smi.Variable;

import core.ByteOrdering;
import core.DataField;

/**
 * Data field giving indexed access to SNMP variables.
 * 
 */
public abstract class VariableAccessor extends DataField {

	/**
	 * The byte order goes to DataField unchanged. Subclasses decide which indexes are valid.
	 */
	public VariableAccessor(ByteOrdering byteOrder) {

		super(byteOrder);
	}

	/**
	 * Get the Modbus address of the element at the given index.
	 * 
	 * @param i  Index
	 * @return Address of its first register or bit
	 */
	public abstract int getAddress(int i);

	/**
	 * Get the variable at the given index.
	 * 
	 * @param i  Index
	 * @return Variable object
	 */
	public abstract Variable getVariable(int i);

	/**
	 * Set the variable at the given index.
	 * 
	 * @param i  Index
	 * @param v  Variable object
	 */
	public abstract void setVariable(int i,
			Variable v);
}
