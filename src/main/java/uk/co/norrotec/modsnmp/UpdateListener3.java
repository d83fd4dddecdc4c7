package uk.co.norrotec.modsnmp;

import app.comms.ConnectionState;
import app.comms.MessageListener;

/**
 * Re-evaluates the interface buttons on each connection state change; the state itself is not
 * used.
 */
final class UpdateListener3 implements MessageListener
{
  private ModbusInterfacesPanel owner;


  UpdateListener3 (ModbusInterfacesPanel owner)
  {
    this.owner = owner;
  }


  public final void onEvent (ConnectionState state)
  { owner.updateButtons (); }

}
