/*
 * Maps each supported SNMPv3 authentication protocol to a display name and its SNMP4J protocol
 * OID, and maps an OID back to the matching constant.
 */
package snmp.agent;

import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.smi.OID;

public enum AuthProtocol {
    None("None", null),
    MD5("MD5", AuthMD5.ID),
    SHA("SHA", AuthSHA.ID);

    private final String name;
    private final OID oid;

    private AuthProtocol(String name, OID oid) {
        this.name = name;
        this.oid = oid;
    }

    public final String getName() {
        return name;
    }

    public final OID getOid() {
        return oid;
    }

    /**
     * Any OID other than MD5's or SHA's, including null, falls back to None; None's own null OID
     * is never compared.
     */
    public static AuthProtocol fromOid(OID oid) {
        if (MD5.oid.equals(oid)) {
            return MD5;
        } else if (SHA.oid.equals(oid)) {
            return SHA;
        }
        return None;
    }

}
