/*
 * Reset button for one Modbus interface form: refills the form's fields from the panel's
 * interface.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import uk.co.norrotec.util.Logger;

final class InterfaceResetListener implements ActionListener {
  private boolean readOnly;
  private ModbusInterfacePanel frame;
  private MainFrame connectionSource;
  private Logger logger;

  InterfaceResetListener(ModbusInterfacePanel frame, boolean readOnly, MainFrame owner, Logger logger) {
    this.frame = frame;
    this.readOnly = readOnly;
    this.connectionSource = owner;
    this.logger = logger;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // A read-only form keeps its current interface, so it must already have one.
    assert readOnly || frame.iface != null;
    // Otherwise the interface is replaced by a new agent built from the main window's app info and
    // this logger, so the fields are then loaded from that new agent.
    if (!readOnly) {
      frame.iface = new ModbusAgent(connectionSource.getAppInfo(), logger);
    }
    frame.loadFromInterface();
  }
}
