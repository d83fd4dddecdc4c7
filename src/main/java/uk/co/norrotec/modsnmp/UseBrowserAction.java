/*
 * Action that copies its button's selected state into the owner's helpSource setting.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

final class UseBrowserAction extends AbstractAction {
  private MainFrame owner;

  UseBrowserAction(MainFrame mainFrame, String mayWriteString) {
    super(mayWriteString);
    owner = mainFrame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The source is cast to AbstractButton, so the action must be attached to a button; Swing has
    // already toggled a toggle button's state when this runs.
    AbstractButton button = (AbstractButton)e.getSource();
    owner.helpSource.setValue(button.isSelected());
  }
}
