package app.comms;

import java.util.EventListener;

/**
 * Listener for connection state events.
 */
public interface ConnectionStateListener extends EventListener {

    /**
     * Called on the event dispatch thread when an event is fired.
     * 
     * @param state connection state
     */
    void onEvent(ConnectionState state);
}
