/*
 * Handles the Load Settings command. It opens a file dialog with the current settings file already
 * selected. If a file is chosen, it shows a progress message and queues a FileLoadTask on the
 * event thread.
 */
package uk.co.norrotec.modsnmp;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class LoadSettingsAction extends AbstractAction {
  private MainFrame owner;

  LoadSettingsAction(MainFrame z, String name) {
    super(name);
    owner = z;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    owner.statusBar.setHelpId("4");
    owner.fileChooser.setSelectedFile(owner.settings.getFile());
    File f = owner.fileChooser.showOpenDialog(
        owner.owner.getName() + ": Load Settings", "Load",
        "Load settings from selected file");
    // A null result means the dialog was cancelled, and the status bar and settings are left as
    // they were.
    if (f != null) {
      owner.statusBar.clear();
      owner.statusBar.showMessage(
          "Loading settings ...", new Action[0]);
      EventQueue.invokeLater(new FileLoadTask(owner, f));
    }
  }
}
