/*
 * Menu action that builds the about dialog for the main frame, places it relative to the frame's
 * window and shows it.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.actions.ActionDialog;
import app.comms.AboutDialogFactory;

/**
 * Help > About: shows the about box.
 */
final class AboutAction extends AbstractAction {
  private MainFrame owner;

  AboutAction(MainFrame owner, String text) {
    super(text);
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent evt) {
    ActionDialog dialog = AboutDialogFactory.createAboutDialog(owner);
    dialog.setLocationRelativeTo(owner.frame);
    dialog.setVisible(true);
  }
}
