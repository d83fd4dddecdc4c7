package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event, whatever its source, to the panel's auth-type handler.
 */
final class ClickListener implements ActionListener {
  private AddUserPanel owner;

  ClickListener(AddUserPanel bz) {
    owner = bz;
  }

  @Override
  public final void actionPerformed(ActionEvent m) {
    owner.onAuthTypeClicked();
  }
}
