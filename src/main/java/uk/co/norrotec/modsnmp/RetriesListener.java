package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class RetriesListener implements ValueSetter {
  private EntrySettings model;

  RetriesListener(EntrySettings e) {
    model = e;
  }

  @Override
  public final void accept(Object value) {
    // Value must be an Integer; it becomes the number of instances (element "number").
    model.instanceCount = (Integer)value;
  }
}
