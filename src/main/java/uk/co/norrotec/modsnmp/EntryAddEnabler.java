/*
 * Listener that, on every change it hears, has the entry-add panel re-evaluate which of its
 * controls are enabled; the event itself is not read.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class EntryAddEnabler implements ChangeListener {
  private EntryAddPanel owner;

  EntryAddEnabler(EntryAddPanel outerValue) {
    owner = outerValue;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    owner.updateEnabled();
  }
}
