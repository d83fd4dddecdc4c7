/*
 * Swing action with a caller-given name that ignores its event and runs deleteAll on the OID map
 * panel it was given.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that runs the owner's deleteAll().
 */
final class DeleteAllEntriesAction extends AbstractAction {
  private OidMapPanel owner;

  DeleteAllEntriesAction(OidMapPanel owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    owner.deleteAll();
  }
}
