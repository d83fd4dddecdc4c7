package uk.co.norrotec.modsnmp;

import java.io.File;

/**
 * Saves the settings to the file the user chose, on the event thread.
 */
final class FileSaveTask implements Runnable {
  private MainFrame owner;
  private File file;

  FileSaveTask(MainFrame owner, File file) {
    this.owner = owner;
    this.file = file;
  }

  public final void run() {
    owner.statusBar.clear();
    if (owner.settings.save(file))
      owner.dialogs.info(null, "Saved settings to " + file.getPath());
  }
}
