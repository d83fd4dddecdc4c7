package app.actions;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A row of buttons under a form.
 */
public class ButtonPanel extends JPanel
  {
  /** Creates an empty row. */
  public ButtonPanel()
    {
    super(new FlowLayout(FlowLayout.CENTER, 10, 5));
    }

  /**
   * @param text the text of the button
   * @param toolTip its tool tip, or null
   * @param listener the listener of its presses
   * @return the button
   */
  public JButton addButton(String text, String toolTip, ActionListener listener)
    {
    JButton button = new JButton(text);
    button.setToolTipText(toolTip);
    button.addActionListener(listener);
    add(button);
    return button;
    }

  /**
   * Adds a button for an action, e.g. the help of the form; nothing if it is null.
   * @param action the action
   */
  public void addActionButton(Action action)
    {
    if (action != null)
      add(new JButton(action));
    }
  }
