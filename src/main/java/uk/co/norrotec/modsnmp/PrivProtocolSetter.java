package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;
import snmp.agent.PrivacyProtocol;

/**
 * Stores the privacy protocol in the user builder
 */
final class PrivProtocolSetter implements ValueSetter {
  private UsmUserBuilder owner;

  PrivProtocolSetter(UsmUserBuilder owner) {
    this.owner = owner;
  }

  @Override
  public final void accept(Object pp) {
    // A value that isn't a PrivacyProtocol throws ClassCastException.
    owner.privProtocol = (PrivacyProtocol) pp;
  }
}
