package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

/**
 * Gives the default settings to the profiles
 */
@SuppressWarnings ("boxing")
final class DefaultSettingsApplier
    implements ValueSetter
{
    private SettingsGroup settings;

    /**
     * Set the default settings
     * 
     * @param _settings --
     *            Default settings
     */
    DefaultSettingsApplier (final SettingsGroup _settings)
    {
        // The same settings group is used for every agent this applier accepts.
        settings = _settings;
    }


    /**
     * Apply the default settings to an agent named "default", then add the
     * agent to the profile.
     * 
     * @param o --
     *            Agent to be added to the profile
     */
    public final void accept (final Object o)
    {
        final ModbusAgent agent = (ModbusAgent) o;

        // Only the agent named "default" takes the group's retries and timeouts. Every agent,
        // named "default" or not, is still added to the profile.
        if (agent.getName ().equals ("default"))
        {
            agent.setRetries (settings.retries);
            agent.setReplyTimeout (settings.replyTimeout);
            agent.getValueFormat ().setValue (settings.bigValues.getValue ());
        }
        settings.profile.addAgent (agent);
    }
}
