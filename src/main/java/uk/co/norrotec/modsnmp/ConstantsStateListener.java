package uk.co.norrotec.modsnmp;

import app.comms.ConnectionState;
import app.comms.ConnectionStateListener;

/**
 * Reloads the constants tab when the server state changes.
 */
final class ConstantsStateListener implements ConnectionStateListener {
  private ConstantsTab owner;

  ConstantsStateListener(ConstantsTab ah) {
    owner = ah;
  }

  @Override
  public final void onEvent(ConnectionState m) {
    // Reloads on every state event, whatever the new state.
    owner.reload();
  }
}
