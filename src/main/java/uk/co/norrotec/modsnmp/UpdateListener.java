/*
 * On each server state change, refreshes the editor's enabled state, then enables its actions only
 * while hasChanges reports true.
 */
package uk.co.norrotec.modsnmp;

import app.comms.ConnectionState;
import app.comms.ConnectionStateListener;

final class UpdateListener implements ConnectionStateListener {
  private OidEntryEditor owner;

  UpdateListener(OidEntryEditor d) {
    owner = d;
  }

  @Override
  public final void onEvent(ConnectionState o) {
    owner.updateEnabled();
    owner.setActionsEnabled(owner.hasChanges());
  }
}
