/*
 * Config setter that stores the parsed Integer as the entry's Modbus slave ID.
 */
package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class SlaveIdSetter implements ValueSetter {
  private EntrySettings model;

  SlaveIdSetter(EntrySettings e) {
    model = e;
  }
  @Override
  public final void accept(Object value) {
    model.slaveId = (Integer)value;
  }
}
