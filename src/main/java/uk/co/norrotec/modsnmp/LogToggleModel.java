package uk.co.norrotec.modsnmp;

import javax.swing.JToggleButton;

/**
 * View > Log: shows or hides the status bar, where the program's messages appear.
 */
final class LogToggleModel extends JToggleButton.ToggleButtonModel {
  private MainFrame owner;

  LogToggleModel(MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public boolean isSelected() {
    return owner.statusBar == null || owner.statusBar.isVisible();
  }

  @Override
  public void setSelected(boolean selected) {
    if (owner.statusBar != null && selected != isSelected()) {
      owner.statusBar.setVisible(selected);
      owner.frame.pack();
    }
    super.setSelected(selected);
  }
}
