package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Registers with the editor's entry table and updates the editor's enabled fields when the table
 * changes, since Select Entry needs a non-empty table.
 */
final class EditorRefreshListener implements ChangeListener
{
  private OidEntryEditor owner;


  EditorRefreshListener (OidEntryEditor owner)
  {
    this.owner = owner;
    owner.entries.addChangeListener (this);
  }


  public final void stateChanged (ChangeEvent event)
  { owner.updateEnabled (); }
}
