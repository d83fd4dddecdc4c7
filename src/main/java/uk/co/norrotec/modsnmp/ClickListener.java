package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reset: empties the form.
 */
final class ClickListener implements ActionListener {
  private AddUserPanel owner;

  ClickListener(AddUserPanel bz) {
    owner = bz;
  }

  @Override
  public final void actionPerformed(ActionEvent m) {
    owner.clearFields();
  }
}
