package app.actions;

import javax.swing.JComboBox;
import javax.swing.ListModel;

import uk.co.norrotec.util.ValueHolder;

/**
 * A labelled field that picks an element of a list; its value is the list's selected element.
 */
public class ListChoiceField extends LabelledCombo
  {
  private final ValueHolder selection;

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
    super(label, new JComboBox(model));
    selection = model.selection;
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
  }
