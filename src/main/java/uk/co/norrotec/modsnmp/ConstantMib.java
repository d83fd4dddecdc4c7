/*
 * Answers SNMP get and get-next requests from the constants list and refuses every set with a
 * not-writable error.
 */
package uk.co.norrotec.modsnmp;

import java.util.Iterator;

import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

import snmp.agent.MibModel;
import snmp.agent.SnmpErrorException;

/**
 * Serves the constant OIDs of the Constants tab, read-only.
 */
final class ConstantMib implements MibModel {
    private final EntryListModel constants;

    ConstantMib(EntryListModel constants) {
        this.constants = constants;
    }

    @Override
    public String getName() {
        return "Constants";
    }

    @Override
    public boolean handles(OID oid) {
        // An OID is handled only when the list has an entry for exactly that OID.
        return constants.get(oid) != null;
    }

    @Override
    public Variable get(OID oid) {
        // Expects an OID for which handles returned true.
        return constants.get(oid).getValue();
    }

    @Override
    public void validate(OID oid, Variable variable) throws SnmpErrorException {
        throw new SnmpErrorException(SnmpConstants.SNMP_ERROR_NOT_WRITEABLE);
    }

    @Override
    public void commit(OID oid, Variable variable) throws SnmpErrorException {
        throw new SnmpErrorException(SnmpConstants.SNMP_ERROR_NOT_WRITEABLE);
    }

    @Override
    public OID getNext(OID oid) {
        // The keys are in ascending OID order.
        for (Iterator it = constants.keys().iterator(); it.hasNext();) {
            OID candidate = (OID) it.next();
            if (candidate.compareTo(oid) > 0) {
                return candidate;
            }
        }
        return null;
    }
}
