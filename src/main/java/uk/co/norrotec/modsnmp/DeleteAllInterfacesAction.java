/*
 * Swing action that hands every activation to the interfaces panel's deleteAll; the label passed
 * to the constructor becomes the action's name.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that runs the owner's deleteAll().
 */
final class DeleteAllInterfacesAction extends AbstractAction
{
  private ModbusInterfacesPanel owner;


  DeleteAllInterfacesAction (ModbusInterfacesPanel owner, String name)
  {
    super (name);

    this.owner = owner;
  }


  public final void actionPerformed (ActionEvent event)
  { owner.deleteAll (); }

}
