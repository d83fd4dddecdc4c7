package app.actions;

import javax.swing.JComponent;
import javax.swing.JLabel;

import events.ChangeListener;

/**
 * A labelled field of a form: a label and a component that edit one value.
 */
public interface FormItem
  {
  /** @return the label of the field */
  JLabel getLabel();

  /** @return the editing component of the field */
  JComponent getComponent();

  /** @param text the tool tip of the field */
  void setToolTip(String text);

  /** @param key the mnemonic key of the field */
  void setMnemonic(int key);

  /**
   * @param key the mnemonic key of the field
   * @param index the index of the character to underline in the label
   */
  void setMnemonicIndex(int key, int index);

  /** @param columns the least width of the field, in characters */
  void setMinWidth(int columns);

  /** @param alignment the horizontal alignment of the value, a SwingConstants value */
  void setAlignment(int alignment);

  /** @param enabled true if the field may be edited */
  void setEnabled(boolean enabled);

  /**
   * Checks the value, reporting an error to the form's message area.
   * @return true if the value is valid
   */
  boolean isValid();

  /** @param listener notified when the value changes */
  void addListener(ChangeListener listener);

  /** @return the value */
  Object getValue();

  /** @param value the value to be shown */
  void setValue(Object value);

  /**
   * @param value a value
   * @return true if the field holds another value or an unapplied edit
   */
  boolean isDifferentFrom(Object value);

  /**
   * Sets descriptions of the field's options; a field without options shows them in its tool
   * tip.
   * @param items the descriptions
   */
  default void setItems(String[] items)
    {
    StringBuilder text = new StringBuilder("<html>");
    for (int i = 0; i < items.length; ++i)
      text.append(i == 0 ? "" : "<br>").append(items[i]);
    setToolTip(text.append("</html>").toString());
    }

  /** Moves the focus to the field. */
  default void requestFocus()
    {
    getComponent().requestFocusInWindow();
    }

  /**
   * Checks the value and moves the focus to the field if it is wrong.
   * @return true if the value is valid
   */
  default boolean checkValue()
    {
    if (isValid())
      return true;
    requestFocus();
    return false;
    }
  }
