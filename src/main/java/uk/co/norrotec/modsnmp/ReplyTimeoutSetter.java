package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class ReplyTimeoutSetter implements ValueSetter {
  private InterfaceConfigHandler target;

  ReplyTimeoutSetter(InterfaceConfigHandler outerValue) {
    target = outerValue;
  }

  @Override
  public void accept(Object value) {
    target.modbusInterface.replyTimeout = (Integer)value;
  }
}
