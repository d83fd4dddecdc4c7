package uk.co.norrotec.modsnmp;

import app.comms.ConnectionState;
import app.comms.ConnectionStateListener;

/**
 * Re-evaluates the form's field and button states on each connection state change.
 */
final class RefreshOnChangeListener implements ConnectionStateListener
{
  private ModbusInterfacePanel owner;


  RefreshOnChangeListener (ModbusInterfacePanel owner)
  {
    this.owner = owner;
  }


  public final void onEvent (ConnectionState state)
  {
    owner.updateFieldStates ();
    owner.updateButtons ();
  }

}
