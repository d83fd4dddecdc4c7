/*
 * Formats OIDs as text for SNMP4J, printing the six USM statistics counter OIDs by their symbolic
 * names and every other OID with the inherited numeric format.
 */
package snmp.agent;

import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.util.SimpleOIDTextFormat;

public final class UsmStatsOidFormat extends SimpleOIDTextFormat {
    @Override
    public final String format(int[] intValues) {
        // The raw sub-identifiers are wrapped in an OID so they can be compared with the
        // SnmpConstants values; e.g. the unsupported-security-level counter prints as
        // usmStatsUnsupportedSecLevels.
        OID oid = new OID(intValues);
        if (oid.equals(SnmpConstants.usmStatsUnsupportedSecLevels)) {
            return "usmStatsUnsupportedSecLevels";
        }
        if (oid.equals(SnmpConstants.usmStatsNotInTimeWindows)) {
            return "usmStatsNotInTimeWindows";
        }
        if (oid.equals(SnmpConstants.usmStatsUnknownUserNames)) {
            return "usmStatsUnknownUserNames";
        }
        if (oid.equals(SnmpConstants.usmStatsUnknownEngineIDs)) {
            return "usmStatsUnknownEngineIDs";
        }
        if (oid.equals(SnmpConstants.usmStatsWrongDigests)) {
            return "usmStatsWrongDigests";
        }
        if (oid.equals(SnmpConstants.usmStatsDecryptionErrors)) {
            return "usmStatsDecryptionErrors";
        }
        return super.format(intValues);
    }

}
