/*
 * Checks SnmpType's text form both ways: each sample text must come back unchanged after
 * parseValue then format, some parsed values must equal snmp4j objects built directly, and text
 * outside a type's range or syntax must make parseValue throw a CodedException.
 */
package snmp.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UnsignedInteger32;

import uk.co.norrotec.util.CodedException;

/** The text form of constant values, as the settings file and the Constants tab use it. */
class SnmpTypeTest {
  @Test
  void valuesSurviveFormatAndParse() throws Exception {
    String[][] cases = {{"Integer32", "-5"}, {"Unsigned32", "4294967295"},
        {"Counter64", "18446744073709551615"}, {"OctetString", "grüß"}, {"Float", "1.5"},
        {"Opaque", "00ff10"}, {"OID", "1.3.6.1.4.1"}, {"IPAddress", "10.0.0.1"}};
    for (String[] c : cases) {
      SnmpType t = SnmpType.valueOf(c[0]);
      // The type name is the failure message, so a broken case names its type.
      assertEquals(c[1], t.format(t.parseValue(c[1])), c[0]);
    }
    assertEquals(new UnsignedInteger32(4294967295L), SnmpType.Unsigned32.parseValue("4294967295"));
    // Counter64 keeps its 64 bits in a signed long, so the largest unsigned value, 2^64-1, is held
    // as -1.
    assertEquals(new Counter64(-1L), SnmpType.Counter64.parseValue("18446744073709551615"));
    // A Float value is held as an OctetString, and the spaces around the text are trimmed before
    // it is parsed.
    assertEquals(new OctetString("1.5"), SnmpType.Float.parseValue(" 1.5 "));
    assertEquals(new IpAddress("10.0.0.1"), SnmpType.IPAddress.parseValue("10.0.0.1"));
  }

  @Test
  void textThatIsNoValueOfTheTypeIsRefused() {
    // Each number lies just past its type's limit: 2147483648 is one over the signed 32-bit
    // maximum, 4294967296 is 2^32 and 18446744073709551616 is 2^64; the other texts break syntax
    // with a non-hex digit, an empty OID arc, a host name or a three-part address.
    String[][] cases = {{"Integer32", "2147483648"}, {"Unsigned32", "-1"},
        {"TimeTicks", "4294967296"}, {"Counter64", "18446744073709551616"}, {"Float", "x"},
        {"Opaque", "0g"}, {"OID", "1..3"}, {"IPAddress", "host.example"}, {"IPAddress", "1.2.3"}};
    for (String[] c : cases)
      assertThrows(CodedException.class, () -> SnmpType.valueOf(c[0]).parseValue(c[1]),
          c[0] + " " + c[1]);
  }
}
