/*
 * Menu or button action that asks the main window to save the settings; the event is not read.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SaveSettingsAction extends AbstractAction
{
  private MainFrame context;


  SaveSettingsAction (MainFrame context, String name)
  {
    super (name);

    this.context = context;
  }


  public final void actionPerformed (ActionEvent event)
  {
    context.saveSettings ();
  }

}
