package app.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * TextEditListener tells a TextField's listeners of each edit, and has the text checked and
 * formatted when the field loses the focus or Enter is pressed.
 */
final class TextEditListener implements DocumentListener, FocusListener, ActionListener
  {
  private TextField owner;

  TextEditListener(TextField owner)
    {
    this.owner = owner;
    }

  @Override
  public void insertUpdate(DocumentEvent e)
    {
    owner.fireChanged();
    }

  @Override
  public void removeUpdate(DocumentEvent e)
    {
    owner.fireChanged();
    }

  @Override
  public void changedUpdate(DocumentEvent e)
    {
    owner.fireChanged();
    }

  @Override
  public void focusGained(FocusEvent e)
    {
    }

  @Override
  public void focusLost(FocusEvent e)
    {
    if (!e.isTemporary())
      owner.commit();
    }

  @Override
  public void actionPerformed(ActionEvent e)
    {
    owner.commit();
    }
  }
