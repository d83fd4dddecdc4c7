package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Answers No to a delete question: removes it and ends the pending confirmation.
 */
final class InterfacesCancelAction extends AbstractAction
{
  private ModbusInterfacesPanel owner;


  InterfacesCancelAction (ModbusInterfacesPanel owner, String name)
  {
    super (name);

    this.owner = owner;
  }


  public final void actionPerformed (ActionEvent event)
  {
    owner.messages.clear ();
    owner.confirming = false;
    owner.updateButtons ();
  }

}
