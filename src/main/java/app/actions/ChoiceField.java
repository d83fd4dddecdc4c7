package app.actions;

import javax.swing.JComponent;
import javax.swing.JLabel;

import events.ChangeListener;
import events.ChangeNotifier;

/**
 * A labelled field that picks one of a list of values from a combo box.
 */
public class ChoiceField extends ComboOwner implements FormItem
  {
  private final JLabel label;
  private final ChangeNotifier listeners = new ChangeNotifier();

  /**
   * @param label the label text
   * @param values the values; a null value is a row that cannot be selected
   * @param names the texts of the values
   */
  public ChoiceField(String label, Object[] values, String[] names)
    {
    super(values, names);
    this.label = new JLabel(label);
    this.label.setLabelFor(comboBox);
    }

  // Inherit JavaDoc
  @Override
  final void refresh(boolean adjusting)
    {
    listeners.fire(this, adjusting);
    }

  /** @param rows the number of rows the open list shows */
  public void setVisibleRowCount(int rows)
    {
    comboBox.setMaximumRowCount(rows);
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
    return comboBox;
    }

  // Inherit JavaDoc
  @Override
  public void setToolTip(String tip)
    {
    label.setToolTipText(tip);
    comboBox.setToolTipText(tip);
    }

  // Inherit JavaDoc
  @Override
  public void setMnemonic(int key)
    {
    label.setDisplayedMnemonic(key);
    }

  // Inherit JavaDoc
  @Override
  public void setMnemonicIndex(int key, int index)
    {
    Widgets.setMnemonic(label, key, index);
    }

  // Inherit JavaDoc
  @Override
  public void setMinWidth(int columns)
    {
    Widgets.setMinWidth(comboBox, columns);
    }

  // Inherit JavaDoc
  @Override
  public void setAlignment(int alignment)
    {
    if (comboBox.getRenderer() instanceof JLabel)
      ((JLabel)comboBox.getRenderer()).setHorizontalAlignment(alignment);
    }

  // Inherit JavaDoc
  @Override
  public void setEnabled(boolean enabled)
    {
    label.setEnabled(enabled);
    comboBox.setEnabled(enabled);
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
    return selected;
    }

  // Inherit JavaDoc
  @Override
  public void setValue(Object value)
    {
    select(value);
    }

  // Inherit JavaDoc
  @Override
  public boolean isDifferentFrom(Object value)
    {
    return selected == null ? value != null : !selected.equals(value);
    }
  }
