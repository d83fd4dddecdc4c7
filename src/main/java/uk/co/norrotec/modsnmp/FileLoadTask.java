package uk.co.norrotec.modsnmp;

import java.io.File;

/**
 * Loads the settings file the user chose, on the event thread.
 */
final class FileLoadTask implements Runnable {
  private MainFrame owner;
  private File file;

  FileLoadTask(MainFrame owner, File file) {
    this.owner = owner;
    this.file = file;
  }

  public final void run() {
    owner.statusBar.clear();
    owner.settings.load(file);
  }
}
