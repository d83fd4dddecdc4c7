/*
 * Stores a string value read from settings into the parser's value field; the value must be a
 * String.
 */
package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class SettingsStringSetter implements ValueSetter {
  private EntryParser target;

  SettingsStringSetter(EntryParser outerValue) {
    target = outerValue;
  }

  @Override
  public void accept(Object value) {
    String s = (String)value;

    target.value = s;
  }
}
