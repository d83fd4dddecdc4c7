package app.actions;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Asks the user for a file.
 */
public class FileChooserDialog
  {
  private final ApplicationFrame parent;
  private final JFileChooser chooser = new JFileChooser();

  /** @param parent the window the dialogs belong to, or null */
  public FileChooserDialog(ApplicationFrame parent)
    {
    this.parent = parent;
    }

  /** @param file the file selected first */
  public void setSelectedFile(File file)
    {
    chooser.setSelectedFile(file);
    }

  /**
   * Asks for a file to save to.
   * @param title the title of the dialog
   * @param approveText the text of the approve button
   * @param approveTip its tool tip
   * @return the file, or null if cancelled
   */
  public File showSaveDialog(String title, String approveText, String approveTip)
    {
    return show(JFileChooser.SAVE_DIALOG, title, approveText, approveTip);
    }

  /**
   * Asks for a file to open.
   * @param title the title of the dialog
   * @param approveText the text of the approve button
   * @param approveTip its tool tip
   * @return the file, or null if cancelled
   */
  public File showOpenDialog(String title, String approveText, String approveTip)
    {
    return show(JFileChooser.OPEN_DIALOG, title, approveText, approveTip);
    }

  /**
   * Asks for a file, which need not exist yet.
   * @param title the title of the dialog
   * @param approveText the text of the approve button
   * @param approveTip its tool tip
   * @return the file, or null if cancelled
   */
  public File chooseFile(String title, String approveText, String approveTip)
    {
    return show(JFileChooser.CUSTOM_DIALOG, title, approveText, approveTip);
    }

  private File show(int type, String title, String approveText, String approveTip)
    {
    chooser.setDialogType(type);
    chooser.setDialogTitle(title);
    chooser.setApproveButtonToolTipText(approveTip);
    if (chooser.showDialog(parent, approveText) != JFileChooser.APPROVE_OPTION)
      return null;
    return chooser.getSelectedFile();
    }
  }
