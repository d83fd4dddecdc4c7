package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Keeps the table's selectedIndex in step with its selection. A null selection is ignored, so the
 * last index survives for refresh to reselect near.
 */
final class ValueRefresher implements ChangeListener
{
  private EntryTable owner;

  ValueRefresher (EntryTable owner)
  {
    this.owner = owner;
  }

  @Override
  public final void stateChanged (ChangeEvent event)
  {
    ModbusObjectMapping entry = (ModbusObjectMapping) owner.selection.getValue ();
    if (entry != null)
    { owner.selectedIndex = owner.indexOf (entry); }
  }
}
