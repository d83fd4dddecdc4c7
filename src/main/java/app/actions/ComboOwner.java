package app.actions;

import javax.swing.JComboBox;

/**
 * The owner of a combo box whose rows stand for items; a row without an item cannot be
 * selected. {@link ComboSelectionListener} keeps the selected item.
 */
abstract class ComboOwner extends LabelledCombo
  {
  /** The items of the rows; null for a row that cannot be selected. */
  Object[] items;

  /** The row last selected, or -1. */
  int lastIndex;

  /** The item selected, or null. */
  Object selected;

  /**
   * @param label the label text
   * @param items the items of the rows
   * @param names the texts of the rows
   */
  ComboOwner(String label, Object[] items, String[] names)
    {
    super(label, new JComboBox(names));
    this.items = items;
    lastIndex = -1;
    for (int i = 0; i < items.length; ++i)
      if (items[i] != null)
        {
        comboBox.setSelectedIndex(i);
        lastIndex = i;
        selected = items[i];
        break;
        }
    comboBox.addActionListener(new ComboSelectionListener(this));
    }

  /**
   * Selects the row of an item.
   * @param item the item
   */
  final void select(Object item)
    {
    for (int i = 0; i < items.length; ++i)
      if (items[i] != null && items[i].equals(item))
        {
        comboBox.setSelectedIndex(i);
        return;
        }
    }

  /**
   * Called when another item was selected.
   * @param adjusting true if more changes follow
   */
  abstract void refresh(boolean adjusting);
  }
