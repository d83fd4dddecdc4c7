package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Re-evaluates the panel's enabled state on any change event.
 */
final class RefreshListener9 implements ChangeListener {
  private EntryAddPanel owner;

  RefreshListener9(EntryAddPanel outerValue) {
    owner = outerValue;
  }

  @Override
  public void update(ChangeEvent event) {
    owner.updateEnabled();
  }
}
