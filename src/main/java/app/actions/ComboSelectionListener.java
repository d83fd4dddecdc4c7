package app.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ComboSelectionListener is an ActionListener for the combo box. If the
 * selection moved to an empty cell, it finds the next non-empty one. In any
 * case, it extracts the applicable item used for the selection and forwards it
 * to the ComboOwner.
 */
final class ComboSelectionListener implements ActionListener
  {
  /**
   * The owner's items array runs parallel to the combo box rows, and a null entry marks a row that
   * cannot be selected, so the selection is moved off it.
   */
  private ComboOwner owner;

  /**
   * @param owner the owning ComboOwner
   */
  ComboSelectionListener(ComboOwner owner)
    {
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final void actionPerformed(ActionEvent e)
    {
    int index;
    Object item;

    // A negative index means nothing is selected; the item is then null.
    index = owner.comboBox.getSelectedIndex();
    item = index < 0 ? null : owner.items[index];

    if (item == null && index >= 0)
      {
      // We've moved to a cell with no selection item.
      // If we were moving upwards, keep moving upwards; otherwise move
      // downwards to the next cell that has an item.
      int defaultIndex = index;
      // An index at or above the previous one counts as moving upwards, so the search first goes
      // up from the new row.
      if (index <= owner.lastIndex)
        {
        for (defaultIndex = index; defaultIndex >= 0
            && owner.items[defaultIndex] == null; --defaultIndex)
          ;
        // No item above, so restart from the new row and search downwards instead.
        if (defaultIndex < 0)
          defaultIndex = index;
        }
      // If the upward search found an item, this loop stops at once; otherwise it searches down,
      // e.g. items [A, null, B] with last index 0 and new index 1 lands on 2.
      for (; defaultIndex < owner.items.length
          && owner.items[defaultIndex] == null; ++defaultIndex)
        ;
      // With no item in either direction, the empty row stays selected and the item stays null.
      if (defaultIndex < owner.items.length)
        {
        // JComboBox fires a fresh action event here, so this listener runs again for the new row
        // before this call continues.
        owner.comboBox.setSelectedIndex(defaultIndex);
        index = defaultIndex;
        item = owner.items[index];
        }
      }

    // Recorded after any adjustment, so the next event compares against the row actually shown.
    owner.lastIndex = index;

    // Only refresh when the selected item has actually changed
    if (item == null ? owner.selected != null : !item.equals(owner.selected))
      {
      owner.selected = item;
      owner.refresh(false);
      }
    }
  }
