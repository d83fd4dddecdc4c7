/*
 * Stores the register type read from settings into the entry being parsed; the value must be a
 * RegisterType.
 */
package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class RegisterTypeSetter implements ValueSetter {
  private EntrySettings target;

  RegisterTypeSetter(EntrySettings outerValue) {
    target = outerValue;
  }

  @Override
  public void accept(Object value) {
    RegisterType type = (RegisterType)value;
    
    target.modbusType = type;
  }
}
