package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Tells the editor's listeners that the validity of its form changed.
 */
final class ReadyListener implements ChangeListener
{
  private OidEntryEditor owner;


  ReadyListener (OidEntryEditor owner)
  {
    this.owner = owner;
  }


  public final void stateChanged (ChangeEvent event)
  { owner.notifyListeners (); }
}
