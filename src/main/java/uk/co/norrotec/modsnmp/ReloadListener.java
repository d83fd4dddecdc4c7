package uk.co.norrotec.modsnmp;

import event.ValueEvent;
import event.ValueListener;

/**
 * Reloads the panel when the value changes
 */
final class ReloadListener implements ValueListener {
  private ConstantAddPanel owner;

  ReloadListener(ConstantAddPanel s) {
    owner = s;
  }

  @Override
  public final void valueChanged(ValueEvent change) {
    // Every value change reloads the whole panel.
    owner.reload();
  }
}
