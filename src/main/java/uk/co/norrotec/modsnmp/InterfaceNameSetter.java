/*
 * Resolves an interface name read from settings to an agent of the entry's profile.
 */
package uk.co.norrotec.modsnmp;

import uk.co.norrotec.util.CodedException;
import xml.config.ValueSetter;

final class InterfaceNameSetter implements ValueSetter {
  private EntrySettings target;

  InterfaceNameSetter(EntrySettings outerValue) {
    target = outerValue;
  }

  @Override
  public void accept(Object value) throws CodedException {
    String s = (String)value;
    target.modbusInterface = target.profile.getAgentByName(s);
    // An unknown name leaves modbusInterface null and throws with the name in the message.
    if (target.modbusInterface == null) {
      throw new CodedException(s + ": No such interface");
    }
  }
}
