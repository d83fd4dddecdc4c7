package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class EomTimeoutSetter implements ValueSetter {
  private InterfaceConfigHandler target;

  EomTimeoutSetter(InterfaceConfigHandler outerValue) {
    target = outerValue;
  }

  @Override
  public void accept(Object value) {
    target.modbusInterface.eomTimeout = (Integer)value;
  }
}
