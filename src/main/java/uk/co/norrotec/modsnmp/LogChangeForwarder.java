/*
 * Passes each change it hears on to the log settings panel's own listeners, which then see the
 * panel as the source.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class LogChangeForwarder implements ChangeListener {
  private LogSettingsPanel target;

  LogChangeForwarder(LogSettingsPanel obj) {
    target = obj;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    target.notifyListeners();
  }
}
