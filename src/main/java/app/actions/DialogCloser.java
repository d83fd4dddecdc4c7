package app.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * DialogCloser closes an ActionDialog when its OK button is pressed or its window is closed.
 */
final class DialogCloser extends WindowAdapter implements ActionListener
  {
  private ActionDialog owner;

  DialogCloser(ActionDialog owner)
    {
    this.owner = owner;
    }

  @Override
  public void windowClosing(WindowEvent e)
    {
    owner.close();
    }

  @Override
  public void actionPerformed(ActionEvent e)
    {
    owner.close();
    }
  }
