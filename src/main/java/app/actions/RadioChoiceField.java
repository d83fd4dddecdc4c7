package app.actions;

import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A labelled field that picks one of a list of values with radio buttons.
 */
public class RadioChoiceField extends LabelledField
  {
  private final JPanel panel;
  private final Object[] values;
  private final JRadioButton[] buttons;

  /**
   * @param label the label text
   * @param values the values
   * @param names the texts of their buttons
   * @param initial the value selected first
   * @param vertical true to stack the buttons, false to put them in a row
   */
  public RadioChoiceField(String label, Object[] values, String[] names, Object initial,
    boolean vertical)
    {
    super(label);
    this.values = values;
    panel = new JPanel();
    if (vertical)
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    else
      panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    ButtonGroup group = new ButtonGroup();
    buttons = new JRadioButton[values.length];
    for (int i = 0; i < values.length; ++i)
      {
      buttons[i] = new JRadioButton(names[i], values[i].equals(initial));
      group.add(buttons[i]);
      panel.add(buttons[i]);
      }
    ItemForwarder forwarder = new ItemForwarder(this, listeners, true);
    for (JRadioButton button : buttons)
      button.addItemListener(forwarder);
    if (buttons.length != 0)
      this.label.setLabelFor(buttons[0]);
    }

  /**
   * Describes each value in the tool tip of its button.
   * @param items the descriptions, in the order of the values
   */
  @Override
  public void setItems(String[] items)
    {
    for (int i = 0; i < buttons.length && i < items.length; ++i)
      buttons[i].setToolTipText(items[i]);
    }

  // Inherit JavaDoc
  @Override
  public JComponent getComponent()
    {
    return panel;
    }

  // Inherit JavaDoc
  @Override
  public void setAlignment(int alignment)
    {
    for (JRadioButton button : buttons)
      button.setHorizontalAlignment(alignment);
    }

  // Inherit JavaDoc
  @Override
  public void setEnabled(boolean enabled)
    {
    label.setEnabled(enabled);
    for (JRadioButton button : buttons)
      button.setEnabled(enabled);
    }

  // Inherit JavaDoc
  @Override
  public void requestFocus()
    {
    for (JRadioButton button : buttons)
      if (button.isSelected())
        button.requestFocusInWindow();
    }

  // Inherit JavaDoc
  @Override
  public Object getValue()
    {
    for (int i = 0; i < buttons.length; ++i)
      if (buttons[i].isSelected())
        return values[i];
    return null;
    }

  // Inherit JavaDoc
  @Override
  public void setValue(Object value)
    {
    for (int i = 0; i < buttons.length; ++i)
      if (values[i].equals(value))
        buttons[i].setSelected(true);
    }
  }
