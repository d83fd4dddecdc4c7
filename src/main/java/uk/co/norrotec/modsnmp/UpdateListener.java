package uk.co.norrotec.modsnmp;

import app.comms.ConnectionState;
import app.comms.MessageListener;

final class UpdateListener implements MessageListener {
  private OidEntryEditor owner;

  UpdateListener(OidEntryEditor d) {
    owner = d;
  }

  @Override
  public final void onEvent(ConnectionState o) {
    // Enabled state is refreshed before Save, which stays on only while changes are pending.
    owner.updateEnabled();
    owner.setActionsEnabled(owner.hasChanges());
  }
}
