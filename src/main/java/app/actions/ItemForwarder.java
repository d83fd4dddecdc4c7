package app.actions;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import events.ChangeNotifier;

/**
 * ItemForwarder tells a field's listeners that a button of the field was checked or unchecked.
 */
final class ItemForwarder implements ItemListener
  {
  private Object owner;
  private ChangeNotifier listeners;
  private boolean selectedOnly;

  /**
   * @param owner the field, the source of the events
   * @param listeners its listeners
   * @param selectedOnly true to tell only of checked buttons, as in a group the other one is
   * unchecked first
   */
  ItemForwarder(Object owner, ChangeNotifier listeners, boolean selectedOnly)
    {
    this.owner = owner;
    this.listeners = listeners;
    this.selectedOnly = selectedOnly;
    }

  @Override
  public void itemStateChanged(ItemEvent e)
    {
    if (!selectedOnly || e.getStateChange() == ItemEvent.SELECTED)
      listeners.fire(owner, false);
    }
  }
