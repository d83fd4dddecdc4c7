package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Re-applies the log destinations when the log settings change.
 */
final class LogSetupListener implements ChangeListener {
  private MainFrame owner;

  LogSetupListener(MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    owner.setupLogging();
  }
}
