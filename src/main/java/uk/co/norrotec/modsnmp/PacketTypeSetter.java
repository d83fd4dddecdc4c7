/*
 * Config setter that stores the packet type text in the interface config handler's Modbus
 * interface.
 */
package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class PacketTypeSetter implements ValueSetter {
  private InterfaceConfigHandler target;

  PacketTypeSetter(InterfaceConfigHandler outerValue) {
    target = outerValue;
  }

  @Override
  public void accept(Object value) {
    // A value that is not a String fails this cast.
    String text = (String)value;
    
    // An empty value keeps the previous packet type.
    if (!text.equals("")) {
      target.modbusInterface.packetType = text;
    }
  }
}
