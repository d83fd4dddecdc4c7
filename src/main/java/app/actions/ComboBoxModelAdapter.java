package app.actions;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import events.ChangeEvent;
import events.ChangeListener;
import uk.co.norrotec.util.ValueHolder;

/**
 * Links a list to the holder of its selected element: the pair serves as the model of the combo
 * boxes that choose from the list. The first link made for a list is kept with it, and the
 * choice fields that choose with the same selection share it.
 */
public class ComboBoxModelAdapter extends AbstractListModel
  implements ComboBoxModel, ListDataListener, ChangeListener
  {
  /** The link of each list. */
  private static final Map<ListModel, ComboBoxModelAdapter> LINKS =
    new WeakHashMap<ListModel, ComboBoxModelAdapter>();

  private final ListModel list;
  final ValueHolder selection;

  /**
   * @param list the list
   * @param selection the holder of its selected element
   */
  public ComboBoxModelAdapter(ListModel list, ValueHolder selection)
    {
    this.list = list;
    this.selection = selection;
    list.addListDataListener(this);
    selection.addListener(this);
    synchronized (LINKS)
      {
      if (!LINKS.containsKey(list))
        LINKS.put(list, this);
      }
    }

  /**
   * @param list a list
   * @return the link made for it, or null
   */
  static ComboBoxModelAdapter linkOf(ListModel list)
    {
    synchronized (LINKS)
      {
      return LINKS.get(list);
      }
    }

  // Inherit JavaDoc
  @Override
  public int getSize()
    {
    return list.getSize();
    }

  // Inherit JavaDoc
  @Override
  public Object getElementAt(int index)
    {
    return list.getElementAt(index);
    }

  // Inherit JavaDoc
  @Override
  public Object getSelectedItem()
    {
    return selection.getValue();
    }

  // Inherit JavaDoc
  @Override
  public void setSelectedItem(Object item)
    {
    selection.setValue(item);
    }

  // Inherit JavaDoc
  @Override
  public void intervalAdded(ListDataEvent e)
    {
    fireIntervalAdded(this, e.getIndex0(), e.getIndex1());
    }

  // Inherit JavaDoc
  @Override
  public void intervalRemoved(ListDataEvent e)
    {
    fireIntervalRemoved(this, e.getIndex0(), e.getIndex1());
    }

  // Inherit JavaDoc
  @Override
  public void contentsChanged(ListDataEvent e)
    {
    fireContentsChanged(this, e.getIndex0(), e.getIndex1());
    }

  /** The selection changed: the combo boxes show it. */
  @Override
  public void stateChanged(ChangeEvent event)
    {
    fireContentsChanged(this, -1, -1);
    }
  }
