package uk.co.norrotec.util;

import events.ChangeListener;
import events.ChangeNotifier;

/**
 * An observable value: a setting, a selection or a property. Its listeners are told when a
 * different value is set.
 */
public class ValueHolder implements Setting
{
    private Object value;
    private final ChangeNotifier listeners = new ChangeNotifier();

    public ValueHolder(Object value)
    {
	this.value = value;
    }

    public Object getValue()
    {
	return value;
    }

    public void setValue(Object value)
    {
	Object old = this.value;
	this.value = value;
	if (old == null ? value != null : !old.equals(value))
	    listeners.fire(this, false);
    }

    public void addListener(ChangeListener listener)
    {
	listeners.addListener(listener);
    }

    public void removeListener(ChangeListener listener)
    {
	listeners.removeListener(listener);
    }
}
