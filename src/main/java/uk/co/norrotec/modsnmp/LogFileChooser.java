/*
 * Button handler that asks the owner panel's file browser for a log file, titling the dialog with
 * the application name, and puts the chosen path into the owner's file name field.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import app.comms.EditorContext;

final class LogFileChooser implements ActionListener
{
  private EditorContext source;
  private LogSettingsPanel owner;


  LogFileChooser (LogSettingsPanel owner, EditorContext source)
  {
    this.owner = owner;
    this.source = source;
  }


  public final void actionPerformed (ActionEvent event)
  {
    File file;
    String windowTitle = source.getAppInfo ().getName () + ": Choose Log File";
    
    file = owner.browser.chooseFile
      (windowTitle, "Select", "Select file for logging output");
    // A null file leaves the current file name untouched.
    if (file != null) owner.fileName.setText (file.getPath ());
  }

}
