package snmp.agent;

import java.math.BigInteger;

import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

import uk.co.norrotec.util.Bytes;
import uk.co.norrotec.util.CodedException;

/**
 * The SNMP types of mapped and constant values, with the text form of their values. Float is an
 * OCTET STRING holding the decimal text; Opaque is written as hex.
 */
public enum SnmpType {
    Integer32("Integer32"),
    Unsigned32("Unsigned32"),
    Counter32("Counter32"),
    TimeTicks("TimeTicks"),
    Counter64("Counter64"),
    OctetString("OctetString"),
    Float("Float"),
    Opaque("Opaque"),
    OID("OID"),
    IPAddress("IpAddress");

    private static final BigInteger MAX64 = BigInteger.ONE.shiftLeft(64);

    private final String name;

    SnmpType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Parses the text form of a value of this type.
     * @param text Text as written by format.
     * @return The value.
     * @throws CodedException If the text is not a value of this type.
     */
    public Variable parseValue(String text) throws CodedException {
        final String s = text.trim();
        try {
            switch (this) {
                case Integer32:
                    return new org.snmp4j.smi.Integer32(Integer.parseInt(s));
                case Unsigned32:
                    return new UnsignedInteger32(parseUnsigned32(s));
                case Counter32:
                    return new org.snmp4j.smi.Counter32(parseUnsigned32(s));
                case TimeTicks:
                    return new org.snmp4j.smi.TimeTicks(parseUnsigned32(s));
                case Counter64: {
                    final BigInteger v = new BigInteger(s);
                    if (v.signum() < 0 || v.compareTo(MAX64) >= 0) {
                        throw new CodedException("Value out of range: " + text);
                    }
                    return new org.snmp4j.smi.Counter64(v.longValue());
                }
                case OctetString:
                    return Utf8Codec.encodeUtf8(text);
                case Float:
                    Double.parseDouble(s);
                    return Utf8Codec.encodeUtf8(s);
                case Opaque:
                    return new org.snmp4j.smi.Opaque(Bytes.fromHex(s));
                case OID: {
                    final org.snmp4j.smi.OID oid = new org.snmp4j.smi.OID(s);
                    if (oid.size() == 0 || !oid.toString().equals(s)) {
                        throw new CodedException("Not an OID: " + text);
                    }
                    return oid;
                }
                case IPAddress: {
                    final IpAddress a = new IpAddress();
                    if (!s.matches("\\d{1,3}(\\.\\d{1,3}){3}") || !a.parseAddress(s)) {
                        throw new CodedException("Not an IP address: " + text);
                    }
                    return a;
                }
                default:
                    throw new AssertionError(this);
            }
        } catch (NumberFormatException ex) {
            throw new CodedException("Not a number: " + text);
        } catch (RuntimeException ex) {
            throw new CodedException("Invalid " + name + " value: " + text);
        }
    }

    private static long parseUnsigned32(String s) throws CodedException {
        final long v = Long.parseLong(s);
        if (v < 0 || v > 0xffffffffL) {
            throw new CodedException("Value out of range: " + s);
        }
        return v;
    }

    /**
     * Gives the text form of a value of this type, as parseValue reads it.
     * @param v The value.
     * @return Its text.
     */
    public String format(Variable v) {
        switch (this) {
            case OctetString:
            case Float:
                return Utf8Codec.decodeUtf8((org.snmp4j.smi.OctetString) v);
            case Opaque:
                return Bytes.toHex(((org.snmp4j.smi.OctetString) v).getValue());
            case Integer32:
            case Unsigned32:
            case Counter32:
            case TimeTicks:
                return Long.toString(v.toLong());
            default:
                return v.toString();
        }
    }
}
