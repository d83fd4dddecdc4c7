package app.actions;

import events.ChangeEvent;
import events.ChangeListener;
import events.ChangeNotifier;

/**
 * ValueForwarder tells a field's listeners that the value it shows changed.
 */
final class ValueForwarder implements ChangeListener
  {
  private Object owner;
  private ChangeNotifier listeners;

  /**
   * @param owner the field, the source of the events
   * @param listeners its listeners
   */
  ValueForwarder(Object owner, ChangeNotifier listeners)
    {
    this.owner = owner;
    this.listeners = listeners;
    }

  @Override
  public void stateChanged(ChangeEvent event)
    {
    listeners.fire(owner, event.isAdjusting());
    }
  }
