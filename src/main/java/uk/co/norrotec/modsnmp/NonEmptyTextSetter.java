package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class NonEmptyTextSetter implements ValueSetter {
  private InterfaceConfigHandler target;

  NonEmptyTextSetter(InterfaceConfigHandler outerValue) {
    target = outerValue;
  }

  @Override
  public void accept(Object value) {
    String text = (String)value;
    
    // An empty value keeps the previous packet type.
    if (!text.equals("")) {
      target.modbusInterface.packetType = text;
    }
  }
}
