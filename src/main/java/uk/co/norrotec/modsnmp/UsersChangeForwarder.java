/*
 * Relays each change event to the users panel's own listeners through notifyListeners; the event
 * itself is dropped.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class UsersChangeForwarder implements ChangeListener
{
  private UsersPanel owner;


  UsersChangeForwarder (UsersPanel owner)
  {
    this.owner = owner;
  }


  public final void stateChanged (ChangeEvent event)
  { owner.notifyListeners (); }
}
