/*
 * Re-evaluates the interfaces panel's buttons on every connection state change; the state passed
 * in is not read.
 */
package uk.co.norrotec.modsnmp;

import app.comms.ConnectionState;
import app.comms.ConnectionStateListener;

final class InterfacesStateListener implements ConnectionStateListener
{
  private ModbusInterfacesPanel owner;


  InterfacesStateListener (ModbusInterfacesPanel owner)
  {
    this.owner = owner;
  }


  public final void onEvent (ConnectionState state)
  { owner.updateButtons (); }

}
