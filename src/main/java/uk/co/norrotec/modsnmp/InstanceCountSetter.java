package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class InstanceCountSetter implements ValueSetter {
  private EntrySettings model;

  InstanceCountSetter(EntrySettings e) {
    model = e;
  }

  @Override
  public final void accept(Object value) {
    // Value must be an Integer; it becomes the number of instances (element "number").
    model.instanceCount = (Integer)value;
  }
}
