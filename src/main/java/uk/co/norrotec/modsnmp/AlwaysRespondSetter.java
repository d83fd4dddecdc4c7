/*
 * Config value setter that copies the parsed Boolean into the always-respond flag of the Modbus
 * interface the handler is reading.
 */
package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class AlwaysRespondSetter implements ValueSetter {
  private InterfaceConfigHandler target;

  AlwaysRespondSetter(InterfaceConfigHandler outerValue) {
    target = outerValue;
  }

  @Override
  public void accept(Object value) {
    Boolean enabled = (Boolean)value;
    
    target.modbusInterface.alwaysRespond = enabled;
  }
}
