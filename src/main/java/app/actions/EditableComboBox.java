package app.actions;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A labelled text field with a list of suggested texts to pick from.
 */
public class EditableComboBox extends TextField
  {
  private final JComboBox comboBox;

  /**
   * @param host the message area of the form
   * @param label the label text
   */
  public EditableComboBox(StatusPanel host, String label)
    {
    this(host, label, new JComboBox());
    }

  private EditableComboBox(StatusPanel host, String label, JComboBox comboBox)
    {
    super(host, label, editor(comboBox));
    this.comboBox = comboBox;
    this.label.setLabelFor(comboBox);
    }

  private static JTextField editor(JComboBox comboBox)
    {
    comboBox.setEditable(true);
    return (JTextField)comboBox.getEditor().getEditorComponent();
    }

  /** @param items the suggested texts */
  public void setItems(List<String> items)
    {
    setOptions(items.toArray(new String[items.size()]));
    }

  /** @param items the suggested texts */
  public void setOptions(String[] items)
    {
    String value = getText();
    comboBox.setModel(new DefaultComboBoxModel(items));
    text.setText(value);
    }

  /** Puts back the text last set. */
  public void reset()
    {
    setText(savedText());
    }

  /** @return the text as it is being edited */
  public Object currentValue()
    {
    return getText();
    }

  // Inherit JavaDoc
  @Override
  public JComponent getComponent()
    {
    return comboBox;
    }

  // Inherit JavaDoc
  @Override
  public void setMinWidth(int columns)
    {
    super.setMinWidth(columns);
    Widgets.setMinWidth(comboBox, columns + 3);
    }
  }
