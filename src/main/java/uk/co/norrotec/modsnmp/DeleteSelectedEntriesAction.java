/*
 * The Yes answer to deleting OID map entries: clears the question, deletes the selected entries,
 * ends the confirming state and updates the buttons.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DeleteSelectedEntriesAction extends AbstractAction {
  private OidMapPanel owner;

  DeleteSelectedEntriesAction(OidMapPanel outerValue, String string) {
    super(string);
    owner = outerValue;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.tabPanel.clear();
    owner.deleteSelected();
    owner.confirming = false;
    owner.updateButtons();
  }
}
