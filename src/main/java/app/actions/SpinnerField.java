package app.actions;

import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatter;

import events.ChangeListener;
import events.ChangeNotifier;

/**
 * A labelled field for a whole number in a range, with up and down arrows.
 */
public class SpinnerField implements FormItem
  {
  private final StatusPanel host;
  private final JLabel label;
  final JSpinner spinner;
  private final JFormattedTextField text;
  private final int min;
  private final int max;
  final ChangeNotifier listeners = new ChangeNotifier();

  /**
   * @param host the message area of the form
   * @param label the label text
   * @param min the least value
   * @param max the greatest value
   * @param initial the value shown first
   */
  public SpinnerField(StatusPanel host, String label, int min, int max, int initial)
    {
    this.host = host;
    this.label = new JLabel(label);
    this.min = min;
    this.max = max;
    spinner = new JSpinner(new SpinnerNumberModel(initial, min, max, 1));
    // No digit grouping: a port is 8080, not 8,080.
    spinner.setEditor(new JSpinner.NumberEditor(spinner, "#"));
    text = ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField();
    // Each valid keystroke is a new value; other text is put back when the field loses the focus.
    ((DefaultFormatter)text.getFormatter()).setCommitsOnValidEdit(true);
    this.label.setLabelFor(text);
    spinner.addChangeListener(new SpinnerChangeForwarder(this));
    }

  /** A new value was taken from the spinner. */
  final void changed()
    {
    if (host != null)
      host.checked(this, true);
    listeners.fire(this, false);
    }

  // Inherit JavaDoc
  @Override
  public boolean isValid()
    {
    boolean valid = true;
    try
      {
      text.commitEdit();
      }
    catch (ParseException x)
      {
      valid = false;
      if (host != null)
        host.showError(label.getText() + ": Must be a whole number in the range "
          + min + " to " + max);
      }
    if (host != null)
      host.checked(this, valid);
    return valid;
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
    return spinner;
    }

  // Inherit JavaDoc
  @Override
  public void setToolTip(String tip)
    {
    label.setToolTipText(tip);
    spinner.setToolTipText(tip);
    text.setToolTipText(tip);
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
    text.setColumns(columns);
    }

  // Inherit JavaDoc
  @Override
  public void setAlignment(int alignment)
    {
    text.setHorizontalAlignment(alignment);
    }

  // Inherit JavaDoc
  @Override
  public void setEnabled(boolean enabled)
    {
    label.setEnabled(enabled);
    spinner.setEnabled(enabled);
    }

  // Inherit JavaDoc
  @Override
  public void requestFocus()
    {
    text.requestFocusInWindow();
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
    return spinner.getValue();
    }

  // Inherit JavaDoc
  @Override
  public void setValue(Object value)
    {
    spinner.setValue(value);
    }

  // Inherit JavaDoc
  @Override
  public boolean isDifferentFrom(Object value)
    {
    return !spinner.getValue().equals(value);
    }
  }
