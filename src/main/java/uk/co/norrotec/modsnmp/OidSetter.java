/*
 * Value setter that parses a configuration string as an OID and stores it as the prefix of the
 * handler's store; any parse failure becomes a CodedException naming the bad text.
 */
package uk.co.norrotec.modsnmp;

import org.snmp4j.smi.OID;

import uk.co.norrotec.util.CodedException;
import xml.config.ValueSetter;

final class OidSetter implements ValueSetter {
  private MapEntryHandler target;

  OidSetter(MapEntryHandler ref) {
    target = ref;
  }

  @Override
  public void accept(Object value) throws CodedException {
    String oidString = (String)value;
    try {
      target.store.prefix = new OID(oidString);
    } catch (Exception ex) {
      throw new CodedException("Invalid OID: " + oidString);
    }
  }
}
