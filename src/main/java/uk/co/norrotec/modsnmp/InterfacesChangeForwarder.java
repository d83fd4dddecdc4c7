package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Passes changes of the message area on to the panel's own listeners.
 */
final class InterfacesChangeForwarder implements ChangeListener {
  private ModbusInterfacesPanel owner;

  InterfacesChangeForwarder(ModbusInterfacesPanel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    owner.fireChanged();
  }
}
