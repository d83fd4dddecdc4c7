package app.actions;

import javax.swing.JLabel;

import events.ChangeListener;
import events.ChangeNotifier;

/**
 * The members the form fields share: a label, the listeners to the value and the members that
 * apply to the label and the component alike.
 */
abstract class LabelledField implements FormItem
  {
  /** The label. */
  final JLabel label;

  /** The listeners to the value. */
  final ChangeNotifier listeners = new ChangeNotifier();

  /** @param label the label text */
  LabelledField(String label)
    {
    this.label = new JLabel(label);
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
  public void setToolTip(String tip)
    {
    label.setToolTipText(tip);
    getComponent().setToolTipText(tip);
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
    Widgets.setMinWidth(getComponent(), columns);
    }

  // Inherit JavaDoc
  @Override
  public void setEnabled(boolean enabled)
    {
    label.setEnabled(enabled);
    getComponent().setEnabled(enabled);
    }

  // Inherit JavaDoc
  @Override
  public void addListener(ChangeListener listener)
    {
    listeners.addListener(listener);
    }

  // Inherit JavaDoc
  @Override
  public boolean isDifferentFrom(Object value)
    {
    Object current = getValue();
    return current == null ? value != null : !current.equals(value);
    }
  }
