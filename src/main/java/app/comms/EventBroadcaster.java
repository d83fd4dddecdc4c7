package app.comms;

import java.awt.EventQueue;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Broadcast events to multiple listeners.
 */
public final class EventBroadcaster {

    /** Listeners. */
    private List listeners;

    /**
     * Create the broadcaster.
     */
    public EventBroadcaster() {
        listeners = new LinkedList();
    }

    /**
     * Add a listener to the notification list.
     * 
     * @param listener listener
     */
    public synchronized void addListener(ConnectionStateListener listener) {
        // Duplicates are not rejected; a listener added twice receives two tasks per event.
        listeners.add(listener);
    }

    /**
     * Fire an event to all listeners.
     * 
     * @param state new state
     */
    public synchronized void fireEvent(ConnectionState state) {

        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ConnectionStateListener listener = (ConnectionStateListener) it.next();
            // Each listener gets its own StateNotifyTask on the AWT event queue. The work therefore
            // runs on the event dispatch thread after fireEvent returns, in registration order.
            EventQueue.invokeLater(new StateNotifyTask(this, listener, state));
        }
    }
}
