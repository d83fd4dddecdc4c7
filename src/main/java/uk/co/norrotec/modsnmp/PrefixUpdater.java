package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Takes an edited OID prefix into the entry table.
 */
final class PrefixUpdater implements ChangeListener {
  private OidMapPanel owner;

  PrefixUpdater(OidMapPanel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    owner.updatePrefix();
  }
}
