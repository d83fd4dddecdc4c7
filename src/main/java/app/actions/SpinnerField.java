package app.actions;

import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatter;

/**
 * A labelled field for a whole number in a range, with up and down arrows.
 */
public class SpinnerField extends LabelledField
  {
  private final StatusPanel host;
  final JSpinner spinner;
  private final JFormattedTextField text;
  private final int min;
  private final int max;

  /**
   * @param host the message area of the form
   * @param label the label text
   * @param min the least value
   * @param max the greatest value
   * @param initial the value shown first
   */
  public SpinnerField(StatusPanel host, String label, int min, int max, int initial)
    {
    super(label);
    this.host = host;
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
      host.showError(label.getText() + ": Must be a whole number in the range "
        + min + " to " + max);
      }
    host.checked(this, valid);
    return valid;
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
    super.setToolTip(tip);
    text.setToolTipText(tip);
    }

  // Inherit JavaDoc
  @Override
  public void setMinWidth(int columns)
    {
    text.setColumns(columns);
    // Kept also where the form gets less room than it wants, so the field doesn't shrink.
    spinner.setMinimumSize(spinner.getPreferredSize());
    }

  // Inherit JavaDoc
  @Override
  public void setAlignment(int alignment)
    {
    text.setHorizontalAlignment(alignment);
    }

  // Inherit JavaDoc
  @Override
  public void requestFocus()
    {
    text.requestFocusInWindow();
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
  }
