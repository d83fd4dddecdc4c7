/*
 * Startup task for the main frame: it installs an uncaught-exception handler on the running
 * thread, creates the server manager, and builds and shows the GUI. Only after that does it start
 * the manager, and only when auto start is set.
 */
package uk.co.norrotec.modsnmp;

import gui.Widgets;
import uk.co.norrotec.util.UncaughtHandler;

final class StartupTask implements Runnable {
    private MainFrame owner;

    StartupTask(MainFrame owner) {
        this.owner = owner;
    }

    public final void run() {
        Thread.currentThread().setUncaughtExceptionHandler(new UncaughtHandler(owner.dialogs));
        Widgets.setTitle(owner.owner.getName());
        owner.controller = new SnmpServerManager(owner.services, owner.dialogs, owner.owner, owner.autoStart, owner.debug,
                owner.settings);
        owner.createGui();
        owner.frame.setVisible(true);
        if (owner.autoStart) {
            owner.controller.start();
        }
    }
}
