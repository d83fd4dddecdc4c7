/*
 * Button listener that empties the add-user form by calling the panel's clearFields on every
 * action.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reset: empties the form.
 */
final class AddUserResetListener implements ActionListener {
  private AddUserPanel owner;

  AddUserResetListener(AddUserPanel bz) {
    owner = bz;
  }

  @Override
  public final void actionPerformed(ActionEvent m) {
    owner.clearFields();
  }
}
