package app.actions;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.ListModel;

import events.ChangeListener;
import events.ChangeNotifier;
import uk.co.norrotec.util.ValueHolder;

/**
 * A labelled field that picks an element of a list; its value is the list's selected element.
 */
public class ListChoiceField implements FormItem
  {
  private final JLabel label;
  private final JComboBox comboBox;
  private final ValueHolder selection;
  private final ChangeNotifier listeners = new ChangeNotifier();

  /**
   * Picks from the list with a selection of its own.
   * @param label the label text
   * @param list the list
   */
  public ListChoiceField(String label, ListModel list)
    {
    this(label, link(list, null));
    }

  /**
   * @param label the label text
   * @param list the list
   * @param selection the holder of its selected element
   */
  public ListChoiceField(String label, ListModel list, ValueHolder selection)
    {
    this(label, link(list, selection));
    }

  private ListChoiceField(String label, ComboBoxModelAdapter model)
    {
    this.label = new JLabel(label);
    comboBox = new JComboBox(model);
    selection = model.selection;
    this.label.setLabelFor(comboBox);
    selection.addListener(new ValueForwarder(this, listeners));
    }

  private static ComboBoxModelAdapter link(ListModel list, ValueHolder selection)
    {
    if (selection == null)
      return new ComboBoxModelAdapter(list, new ValueHolder(null));
    // The list's own link to this selection serves as the model.
    ComboBoxModelAdapter model = ComboBoxModelAdapter.linkOf(list);
    if (model == null || model.selection != selection)
      model = new ComboBoxModelAdapter(list, selection);
    return model;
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
    return selection.getValue();
    }

  // Inherit JavaDoc
  @Override
  public void setValue(Object value)
    {
    selection.setValue(value);
    }

  // Inherit JavaDoc
  @Override
  public boolean isDifferentFrom(Object value)
    {
    Object selected = selection.getValue();
    return selected == null ? value != null : !selected.equals(value);
    }
  }
