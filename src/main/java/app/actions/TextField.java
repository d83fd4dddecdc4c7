package app.actions;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A labelled text field. Its formatter checks the text when the field loses the focus, on Enter,
 * when the text is set and when the field is asked whether it is valid; a formatted text replaces
 * the text typed.
 */
public class TextField extends LabelledField
  {
  final StatusPanel host;
  final JTextField text;
  private TextFormatter validator;
  private String saved = "";

  /**
   * @param host the message area of the form
   * @param label the label text
   */
  public TextField(StatusPanel host, String label)
    {
    this(host, label, false);
    }

  /**
   * @param host the message area of the form
   * @param label the label text
   * @param readOnly true if the text may not be edited
   */
  public TextField(StatusPanel host, String label, boolean readOnly)
    {
    this(host, label, new JTextField(20));
    text.setEditable(!readOnly);
    }

  /**
   * @param host the message area of the form
   * @param label the label text
   * @param text the text field to use
   */
  TextField(StatusPanel host, String label, JTextField text)
    {
    super(label);
    this.host = host;
    this.text = text;
    this.label.setLabelFor(text);
    TextEditListener editListener = new TextEditListener(this);
    text.getDocument().addDocumentListener(editListener);
    text.addFocusListener(editListener);
    text.addActionListener(editListener);
    }

  /** @param validator checks and formats the text */
  public void setValidator(TextFormatter validator)
    {
    this.validator = validator;
    }

  /** @param value the text, which becomes the unmodified text */
  public void setText(String value)
    {
    saved = value;
    text.setText(value);
    check();
    }

  /** @return the text */
  public String getText()
    {
    return text.getText();
    }

  /** @return true if the text differs from the one last set */
  public boolean isModified()
    {
    return !text.getText().equals(saved);
    }

  /** @return the text last set */
  final String savedText()
    {
    return saved;
    }

  /**
   * Checks the text with the formatter, which reports an error.
   * @return the formatted text, or null if it is wrong
   */
  final String check()
    {
    String value = text.getText();
    String result = validator == null ? value : validator.format(value, value.isEmpty());
    host.checked(this, result != null);
    return result;
    }

  /** Checks the text and puts the formatted text in its place. */
  final void commit()
    {
    String result = check();
    if (result != null && !result.equals(text.getText()))
      text.setText(result);
    }

  /** Tells the listeners the text changed. */
  final void fireChanged()
    {
    listeners.fire(this, false);
    }

  // Inherit JavaDoc
  @Override
  public boolean isValid()
    {
    return check() != null;
    }

  // Inherit JavaDoc
  @Override
  public JComponent getComponent()
    {
    return text;
    }

  // The tip goes on the text also where a subclass shows another component.
  @Override
  public void setToolTip(String tip)
    {
    label.setToolTipText(tip);
    text.setToolTipText(tip);
    }

  // Inherit JavaDoc
  @Override
  public void setMinWidth(int columns)
    {
    text.setColumns(columns);
    // Kept also where the form gets less room than it wants, so the field doesn't shrink.
    text.setMinimumSize(text.getPreferredSize());
    }

  // Inherit JavaDoc
  @Override
  public void setAlignment(int alignment)
    {
    text.setHorizontalAlignment(alignment);
    }

  // Inherit JavaDoc
  @Override
  public Object getValue()
    {
    return text.getText();
    }

  // Inherit JavaDoc
  @Override
  public void setValue(Object value)
    {
    setText(value == null ? "" : value.toString());
    }

  // Inherit JavaDoc
  @Override
  public boolean isDifferentFrom(Object value)
    {
    return !text.getText().equals(value == null ? "" : value.toString());
    }
  }
