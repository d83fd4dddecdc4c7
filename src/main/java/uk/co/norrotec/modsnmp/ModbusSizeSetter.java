package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class ModbusSizeSetter implements ValueSetter {
  private EntrySettings model;

  ModbusSizeSetter(EntrySettings e) {
    model = e;
  }

  @Override
  public final void accept(Object value) {
    // Value must be an Integer; it becomes the Modbus size in bits.
    model.modbusSize = (Integer)value;
  }
}
