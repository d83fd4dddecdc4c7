package snmp.agent;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * Models are consulted in the responder's array order. GET and SET use the first model whose
 * handles() accepts the OID, so an earlier model shadows a later one for overlapping OIDs. A SET
 * validates every varbind before committing any of them, and GETNEXT takes the smallest OID
 * returned by any model's getNext.
 */
public interface MibModel {
    /**
     * Returns the name of this MIB Model.
     * @return MIB model name.
     */
    String getName();

    /**
     * Checks whether this MibModel handles the specified object identifier.
     * @param   oid     Object identifier to check
     * @return  True if this MibModel handles the supplied OID.
     * @see #get
     * @see #getNext
     * @see #validate
     * @see #commit
     */
    boolean handles(OID oid);

    /**
     * Returns the current value of the specified OID.
     * @throws SnmpErrorException If the value cannot be read.
     * @param   oid     OID to get value of.
     * @return  variable  Value of the variable at the specified OID.
     */
    Variable get(OID oid) throws SnmpErrorException;

    /**
     * Checks that the specified value is valid for writing to the variable
     * with the specified OID.
     * @param   oid     OID of variable to write to.
     * @param   variable    Value to write.
     * @throws  SnmpErrorException If the value cannot be
     * written to the variable.
     */
    void validate(OID oid, Variable variable) throws SnmpErrorException;

    /**
     * Writes the specified value to the variable with the specified OID.
     * Assumes that the value meets all the checks in {@link #validate}.
     * @param   oid     OID of variable to write value to.
     * @param   variable    Value to write.
     * @throws  SnmpErrorException If the value cannot be
     * written to the variable.
     */
    void commit(OID oid, Variable variable) throws SnmpErrorException;

    /**
     * Given an object identifier, returns the lexicographically next
     * readable object identifier supported by this model. The object
     * identifier supplied need not correspond to an existing object
     * instance.
     * @param oid   The object identifier to search for.
     * @return the next object identifier in this model, or null if
     * there is none.
     */
    OID getNext(OID oid);
}
