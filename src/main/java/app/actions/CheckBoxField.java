package app.actions;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import events.ChangeListener;
import events.ChangeNotifier;

/**
 * A check box field; its value is a Boolean.
 */
public class CheckBoxField implements FormItem
  {
  private final JLabel label;
  private final JCheckBox checkBox;
  final ChangeNotifier listeners = new ChangeNotifier();

  /**
   * @param text the text of the check box
   * @param selected true if it is checked first
   */
  public CheckBoxField(String text, boolean selected)
    {
    this("", text, selected);
    }

  /**
   * @param group the label in front of the check box
   * @param text the text of the check box
   * @param selected true if it is checked first
   */
  public CheckBoxField(String group, String text, boolean selected)
    {
    label = new JLabel(group);
    checkBox = new JCheckBox(text, selected);
    label.setLabelFor(checkBox);
    checkBox.addItemListener(new ItemForwarder(this, listeners, false));
    }

  // Inherit JavaDoc
  @Override
  public boolean isValid()
    {
    return true;
    }

  // Inherit JavaDoc
  @Override
  public JLabel getLabel()
    {
    return label;
    }

  // Inherit JavaDoc
  @Override
  public JComponent getComponent()
    {
    return checkBox;
    }

  // Inherit JavaDoc
  @Override
  public void setToolTip(String tip)
    {
    label.setToolTipText(tip);
    checkBox.setToolTipText(tip);
    }

  // Inherit JavaDoc
  @Override
  public void setMnemonic(int key)
    {
    checkBox.setMnemonic(key);
    }

  // Inherit JavaDoc
  @Override
  public void setMnemonicIndex(int key, int index)
    {
    Widgets.setMnemonic(checkBox, key, index);
    }

  // Inherit JavaDoc
  @Override
  public void setMinWidth(int columns)
    {
    Widgets.setMinWidth(checkBox, columns);
    }

  // Inherit JavaDoc
  @Override
  public void setAlignment(int alignment)
    {
    checkBox.setHorizontalAlignment(alignment);
    }

  // Inherit JavaDoc
  @Override
  public void setEnabled(boolean enabled)
    {
    label.setEnabled(enabled);
    checkBox.setEnabled(enabled);
    }

  // Inherit JavaDoc
  @Override
  public void addListener(ChangeListener listener)
    {
    listeners.addListener(listener);
    }

  // Inherit JavaDoc
  @Override
  public Object getValue()
    {
    return Boolean.valueOf(checkBox.isSelected());
    }

  // Inherit JavaDoc
  @Override
  public void setValue(Object value)
    {
    checkBox.setSelected(((Boolean)value).booleanValue());
    }

  // Inherit JavaDoc
  @Override
  public boolean isDifferentFrom(Object value)
    {
    return !getValue().equals(value);
    }
  }
