package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class EnabledSetter implements ValueSetter {
  private InterfaceConfigHandler target;

  EnabledSetter(InterfaceConfigHandler outerValue) {
    target = outerValue;
  }

  @Override
  public void accept(Object value) {
    Boolean enabled = (Boolean)value;
    
    // The parsed Boolean sets alwaysRespond; a null value fails when unboxed.
    target.modbusInterface.alwaysRespond = enabled;
  }
}
