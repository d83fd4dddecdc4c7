/*
 * Handles the Delete All button. With entries in the list, it marks the tab busy and asks the
 * confirm question in the toolbar with the given Yes and No actions. It then recomputes the
 * buttons, so both delete buttons stay off until an answer comes.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

final class DeleteAllConstantsListener implements ActionListener {
  private ConstantsTab owner;
  private EntryListModel model;
  private Action yesAction;
  private Action noAction;

  DeleteAllConstantsListener(ConstantsTab obj, EntryListModel m, Action yes, Action no) {
    owner = obj;
    model = m;
    yesAction = yes;
    noAction = no;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // An empty list shows no prompt.
    if (model.getSize() == 0) {
      return;
    }
    // Set before the prompt is shown.
    owner.busy = true;
    owner.toolbar.confirm("Delete ALL entries?", yesAction, noAction);
    owner.updateButtonStates();
  }
}
