/*
 * Config value setter: casts the parsed value to SnmpType and stores it as the entry settings'
 * type.
 */
package uk.co.norrotec.modsnmp;

import snmp.agent.SnmpType;
import xml.config.ValueSetter;

final class SnmpTypeSetter implements ValueSetter {
  private EntrySettings model;

  SnmpTypeSetter(EntrySettings e) {
    model = e;
  }
  @Override
  public final void accept(Object value) {
    model.snmpType = (SnmpType)value;
  }
}
