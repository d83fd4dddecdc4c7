/*
 * Stores element text read from settings as the parser's description; the value must be a String.
 */
package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class SettingsTextSetter implements ValueSetter {
  private EntryParser target;

  SettingsTextSetter(EntryParser outerValue) {
    target = outerValue;
  }

  @Override
  public void accept(Object value) {
    String text = (String)value;
    
    target.description = text;
  }
}
