/*
 * Change listener that updates the OID entry editor from the current selection whenever the
 * selected entry changes.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class EditorSelectionListener implements ChangeListener
{
  private OidEntryEditor owner;


  EditorSelectionListener (OidEntryEditor owner)
  {
    this.owner = owner;
  }


  public final void stateChanged (ChangeEvent event)
  { owner.updateFromSelection (); }
}
