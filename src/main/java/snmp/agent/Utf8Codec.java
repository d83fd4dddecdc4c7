package snmp.agent;

import java.io.UnsupportedEncodingException;

import org.snmp4j.smi.OctetString;

public final class Utf8Codec {

    private Utf8Codec() {
    }

    /**
     * Decodes an OctetString from UTF-8 encoding to a Java String.
     * @param s OctetString to decode.
     * @return Decoded OctetString as a Java String.
     */
    public static String decodeUtf8(OctetString s) {
        try {
            // Every Java platform must support UTF-8, so the catch below cannot run. It exists
            // only because the checked exception must be handled.
            return new String(s.getValue(), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new AssertionError("Unreachable");
        }
    }

    /**
     * Encodes a Java String as a UTF-8 OctetString.
     * @param s String to encode.
     * @return Encoded String as an OctetString.
     */
    public static OctetString encodeUtf8(String s) {
        try {
            return new OctetString(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            throw new AssertionError("Unreachable");
        }
    }

}
