/*
 * Starts or stops the server from the run toggle button or check-box menu item, using the
 * selection the clicked control already holds.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

final class RunAction extends AbstractAction {
  private MainFrame owner;

  RunAction(MainFrame z, String name) {
    super(name);
    owner = z;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // The event source must be a button.
    AbstractButton w = (AbstractButton) e.getSource();
    if (w.isSelected()) {
      owner.statusBar.setHelpId("6");
      owner.controller.start();
    } else {
      owner.controller.stop();
    }
  }
}
