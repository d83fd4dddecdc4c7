/*
 * Form change listener for the OID entry editor: it drops the re5 message, refreshes the enabled
 * fields and enables the actions only while there are edits.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class EditorFormListener implements ChangeListener
{
  private OidEntryEditor owner;


  EditorFormListener (OidEntryEditor owner)
  {
    this.owner = owner;
  }


  public final void stateChanged (ChangeEvent event)
  {
    owner.entryEditor.removeMessage ("re5");
    owner.updateEnabled ();
    owner.setActionsEnabled (owner.hasChanges ());
  }
}
