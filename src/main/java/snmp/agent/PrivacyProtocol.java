/*
 * Maps each supported SNMPv3 privacy (encryption) protocol to a display name and its SNMP4J
 * protocol OID, with None standing for no encryption and carrying a null OID.
 */
package snmp.agent;

import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.smi.OID;

public enum PrivacyProtocol {
    None("None", null),
    DES("DES", PrivDES.ID),
    /**
     * The display name is 3DES while the constant is DES3, because a Java identifier cannot start
     * with a digit.
     */
    DES3("3DES", Priv3DES.ID),
    AES128("AES128", PrivAES128.ID),
    AES192("AES192", PrivAES192.ID),
    AES256("AES256", PrivAES256.ID);

    private final String name;
    private final OID oid;

    private PrivacyProtocol(String name, OID oid) {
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
     * Unrecognised or null OIDs map to None, checked in declaration order.
     */
    public static PrivacyProtocol fromOid(OID oid) {
        if (DES.oid.equals(oid)) {
            return DES;
        } else if (DES3.oid.equals(oid)) {
            return DES3;
        } else if (AES128.oid.equals(oid)) {
            return AES128;
        } else if (AES192.oid.equals(oid)) {
            return AES192;
        } else if (AES256.oid.equals(oid)) {
            return AES256;
        }
        return None;
    }

}
