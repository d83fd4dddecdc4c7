package app.comms;

import events.ChangeEvent;
import events.ChangeListener;
import threads.ThreadCheck;

/**
 * Listener that forwards change events to the owning panel's listeners.
 */
final class SettingsWriteListener implements ChangeListener {

    /** Owning pane. */
    private TcpSocketPanel owner;

    /**
     * Create the listener.
     * 
     * @param panel owning panel
     */
    SettingsWriteListener(TcpSocketPanel panel) {
        this.owner = panel;
    }

    public void stateChanged(ChangeEvent event) {
        ThreadCheck.checkEventThread();
        // The event is passed on unchanged, so listeners see the original source.
        owner.listeners.fire(event);
    }
}
