package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Reloads the panel when the value changes
 */
final class ReloadListener implements ChangeListener {
  private ConstantAddPanel owner;

  ReloadListener(ConstantAddPanel s) {
    owner = s;
  }

  @Override
  public final void stateChanged(ChangeEvent change) {
    // Every value change reloads the whole panel.
    owner.reload();
  }
}
