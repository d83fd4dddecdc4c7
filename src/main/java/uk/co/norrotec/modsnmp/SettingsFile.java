package uk.co.norrotec.modsnmp;

import java.io.File;
import java.io.IOException;

import app.comms.AppInfo;
import uk.co.norrotec.util.CodedException;
import uk.co.norrotec.util.ExceptionUtil;
import uk.co.norrotec.util.Logger;
import xml.config.XmlFile;

/**
 * Store and monitor settings file.
 */
final class SettingsFile {
  private final AppSettings config;
  private final AppInfo tempPrefixSource;
  private final Logger logger;
  private File file = null;
  /**
   * File timestamp as of the last successful load or save; isModified compares against it.
   */
  private long lastModified = 0;

  SettingsFile (AppSettings config, AppInfo info, Logger logger) {
    this.config = config;
    tempPrefixSource = info;
    this.logger = logger;
  }
  
  /**
   * Return currently selected settings file.
   * @return the file
   */
  public File getFile() {
    return file;
  }
  
  /**
   * Return indication of whether the current settings file has been modified.
   * @return True if modified, false if not
   */
  public synchronized boolean isModified () {
    // Any difference counts as modified, including an older timestamp or a deleted file
    // (lastModified then returns 0).
    if (file == null) return false;
    long modified = file.lastModified();
    if (modified != lastModified) {
      return true;
    }
    return false;
  }
  
  private void readFile (File target)
    throws IOException, CodedException 
  {
    // Parsing applies values straight into config, so a failed parse can leave config partly
    // changed. That is why load makes a backup first.
    XmlFile.parseFile("modsnmp", new ModuleFactory(config, logger), target);
  }
  
  /**
   * Errors while reading the backup are ignored; only the original load error is reported.
   */
  private void restoreBackup (File backup) {
    if (backup == null) return;
    try {
      readFile(backup);
    }
    catch (Exception ex) {
    }
  }
  
  /**
   * Reload current settings from file.
   * @return True if OK, false on error
   */
  public boolean reload () {
    if (file == null) {
      return false;
    }
    return load(file);
  }
  
  /**
   * Load settings from file. If this fails, the previous settings are
   * restored from a backup where possible.
   * @param newFile File to load
   * @return True if OK, false on error
   */
  public synchronized boolean load (File newFile) {
    try {
      // The current file switches to newFile before reading, and stays switched even if the load
      // fails.
      file = newFile.getCanonicalFile();
    }
    catch (IOException ex) {
      logger.error(null, "Can't load settings\n" + ExceptionUtil.getMessage(ex));
      return false;
    }

    File backup = null;
    try {
      // Snapshot of the current settings, so a failed load can be rolled back. If the temp file
      // can't be created or written, loading goes ahead with no rollback.
      backup = File.createTempFile(tempPrefixSource.getName(), null);
      try {
        XmlFile.writeFile("modsnmp", config, backup);
      }
      catch (IOException ex) {
        backup.delete();
        backup =  null;
      }
    }
    catch (IOException ex) {
      backup = null;
    }

    try {
      readFile(newFile);
      logger.info(null, "Loaded settings from " + newFile.getPath());
    }
    catch (CodedException ex) {
      restoreBackup(backup);
      logger.error(
        null, "Can't load from " + newFile.getPath() + "\n" + ex.getMessage());
      return false;
    }
    catch (IOException ex) {
      restoreBackup(backup);
      logger.error(null, "Can't load settings\n" + ExceptionUtil.getMessage(ex));
      return false;
    }
    finally {
      // The temporary backup is deleted on success and on failure alike.
      if (backup != null) backup.delete();
    }

    // Only a successful load records the timestamp.
    lastModified = file.lastModified();
    return true;
  }

  /**
   * Returns false when no file has been loaded or saved yet.
   */
  public boolean saveCurrent () {
    if (file == null) return false;
    return save(file);
  }
  
  /**
   * Save settings to file and remember new current settings file.
   * @param newFile File to be used
   * @return True if OK, false on error
   */
  public synchronized boolean save (File newFile) {
    try {
      File canonical = newFile.getCanonicalFile();
      XmlFile.writeFile("modsnmp", config, newFile);
      // Switched only once written, so a failed save leaves the current file as it was.
      file = canonical;
      // Taken after writing, so this save is not later reported as a modification.
      lastModified = file.lastModified();
      return true;
    }
    catch (IOException ex) {
      logger.error(null, "Can't save settings\n" + ExceptionUtil.getMessage(ex));
      return false;
    }
  }
}
