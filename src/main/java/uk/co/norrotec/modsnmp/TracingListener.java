/*
 * Casts a parsed tracing option to Boolean and stores it in the settings group's profile tracing
 * holder.
 */
package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class TracingListener implements ValueSetter {
    private SettingsGroup settings;

    TracingListener(SettingsGroup settings) {
        this.settings = settings;
    }

    public final void accept(Object arg) {
        Boolean enabled = (Boolean) arg;
        this.settings.profile.tracing.setValue(enabled);
    }
}
