/*
 * On each connection state change, re-evaluates the OID map panel's buttons and enables the prefix
 * field only when the state is editable.
 */
package uk.co.norrotec.modsnmp;

import app.comms.ConnectionState;
import app.comms.ConnectionStateListener;

final class OidMapStateListener implements ConnectionStateListener
{
    private OidMapPanel owner;

    OidMapStateListener(OidMapPanel owner)
    {
        this.owner = owner;
    }

    public void onEvent(ConnectionState event)
    {
        this.owner.updateButtons();
        this.owner.prefixField.setEnabled(event.editable);
    }
}
