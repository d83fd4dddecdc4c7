/*
 * On every change, recomputes the register size field's size from its inner field's current value
 * using the static computeSize, replacing the stored size.
 */
package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

final class ValueRefreshListener implements ChangeListener
{
    private RegisterSizeField owner;

    ValueRefreshListener(RegisterSizeField owner)
    {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent event)
    {
        this.owner.size = RegisterSizeField.computeSize(this.owner, owner.field.currentValue());
    }
}
