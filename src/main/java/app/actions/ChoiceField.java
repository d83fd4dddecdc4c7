package app.actions;

/**
 * A labelled field that picks one of a list of values from a combo box.
 */
public class ChoiceField extends ComboOwner
  {
  /**
   * @param label the label text
   * @param values the values; a null value is a row that cannot be selected
   * @param names the texts of the values
   */
  public ChoiceField(String label, Object[] values, String[] names)
    {
    super(label, values, names);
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
  }
