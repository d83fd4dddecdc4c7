package uk.co.norrotec.modsnmp;

import event.ValueEvent;
import event.ValueListener;

/**
 * Recomputes the panel's control states on any value change.
 */
final class ActionCallback implements ValueListener {
  private AddUserPanel owner;

  ActionCallback(AddUserPanel bz) {
    owner = bz;
  }

  @Override
  public final void valueChanged(ValueEvent m) {
    owner.updateStates();
  }
}
