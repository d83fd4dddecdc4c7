/*
 * Swing action owned by the main frame; every activation calls the frame's exit, named by the
 * given label.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * File > Exit: ends the program.
 */
final class ExitAction extends AbstractAction {
  private MainFrame owner;

  ExitAction(MainFrame owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    owner.exit();
  }
}
