package uk.co.norrotec.modsnmp;

/**
 * Reloads the changed settings file on the event thread and keeps the result.
 */
final class ReloadTask implements Runnable {
  private MainFrame owner;
  boolean loaded = false;

  ReloadTask(MainFrame owner) {
    this.owner = owner;
  }

  public final void run() {
    loaded = owner.settings.reload();
  }
}
