package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that runs the owner's deleteAll().
 */
final class RefreshAction3 extends AbstractAction
{
  private ModbusInterfacesPanel owner;


  RefreshAction3 (ModbusInterfacesPanel owner, String name)
  {
    super (name);

    this.owner = owner;
  }


  public final void actionPerformed (ActionEvent event)
  { owner.deleteAll (); }

}
