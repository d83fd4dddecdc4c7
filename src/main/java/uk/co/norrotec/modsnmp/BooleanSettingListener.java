package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

/**
 * Records a new writeable status in the entry settings.
 */
final class BooleanSettingListener
    implements ValueSetter
{
    private EntrySettings target;

    /**
     * Constructor for a listener.
     * 
     * @param _target --
     *            settings that receive the writeable status
     */
    BooleanSettingListener (final EntrySettings _target)
    {
        target = _target;
    }


    /**
     * Store the writeable status.
     */
    public final void accept (final Object o)
    {
        // The value must be a Boolean; any other type throws ClassCastException.
        final Boolean writable = (Boolean) o;
        target.writable = writable;
    }
}
