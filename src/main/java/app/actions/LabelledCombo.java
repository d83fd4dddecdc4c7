package app.actions;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A labelled field that shows its value in a combo box.
 */
abstract class LabelledCombo extends LabelledField
  {
  /** The combo box. */
  final JComboBox comboBox;

  /**
   * @param label the label text
   * @param comboBox the combo box
   */
  LabelledCombo(String label, JComboBox comboBox)
    {
    super(label);
    this.comboBox = comboBox;
    this.label.setLabelFor(comboBox);
    }

  // Inherit JavaDoc
  @Override
  public JComponent getComponent()
    {
    return comboBox;
    }

  // Inherit JavaDoc
  @Override
  public void setAlignment(int alignment)
    {
    if (comboBox.getRenderer() instanceof JLabel)
      ((JLabel)comboBox.getRenderer()).setHorizontalAlignment(alignment);
    }
  }
