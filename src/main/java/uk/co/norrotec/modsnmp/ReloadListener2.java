package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Re-applies the log destinations when the log settings change.
 */
final class ReloadListener2 implements ChangeListener {
  private MainFrame owner;

  ReloadListener2(MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public void valueChanged(ChangeEvent event) {
    owner.setupLogging();
  }
}
