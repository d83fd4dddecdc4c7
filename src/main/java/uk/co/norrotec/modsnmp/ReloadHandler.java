package uk.co.norrotec.modsnmp;

import app.comms.ConnectionState;
import app.comms.ConnectionStateListener;

final class ReloadHandler implements ConnectionStateListener
{
    private AddUserPanel owner;

    ReloadHandler(AddUserPanel owner)
    {
        this.owner = owner;
    }

    /**
     * Any connection state change empties the add-user form and locks or unlocks it.
     */
    public void onEvent(ConnectionState event)
    {
        this.owner.clearFields();
        this.owner.updateEnabled();
    }
}
