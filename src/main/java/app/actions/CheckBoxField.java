package app.actions;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * A check box field; its value is a Boolean.
 */
public class CheckBoxField extends LabelledField
  {
  private final JCheckBox checkBox;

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
    super(group);
    checkBox = new JCheckBox(text, selected);
    label.setLabelFor(checkBox);
    checkBox.addItemListener(new ItemForwarder(this, listeners, false));
    }

  // Inherit JavaDoc
  @Override
  public JComponent getComponent()
    {
    return checkBox;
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
  public void setAlignment(int alignment)
    {
    checkBox.setHorizontalAlignment(alignment);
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
  }
