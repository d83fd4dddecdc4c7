/*
 * Change listener that has the add-user panel recompute which of its controls are enabled on every
 * change.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class AddUserEnabler implements ChangeListener {
  private AddUserPanel owner;

  AddUserEnabler(AddUserPanel bz) {
    owner = bz;
  }

  @Override
  public final void stateChanged(ChangeEvent m) {
    owner.updateEnabled();
  }
}
