/*
 * Menu action where every trigger asks the main frame's help manager for the page keyed
 * "troubleshoot"; the event itself is not read.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Help > Troubleshooting: shows the troubleshooting page.
 */
final class TroubleshootingAction extends AbstractAction {
  private MainFrame owner;

  TroubleshootingAction(MainFrame owner, String text) {
    super(text);
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent evt) {
    owner.helpManager.showHelp("troubleshoot");
  }
}
