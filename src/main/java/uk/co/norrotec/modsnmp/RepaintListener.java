package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Passes changes of the message area on to the panel's own listeners.
 */
final class RepaintListener implements ChangeListener {
  private ModbusInterfacesPanel owner;

  RepaintListener(ModbusInterfacesPanel owner) {
    this.owner = owner;
  }

  @Override
  public void changed(ChangeEvent event) {
    owner.fireChanged();
  }
}
