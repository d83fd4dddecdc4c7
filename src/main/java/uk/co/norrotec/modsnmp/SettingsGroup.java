/*
 * Parses the general settings element. Each recognised child name gets a parser for tracing, a
 * Modbus interface, retries, reply timeout or big values, and unknown names return null. The
 * constructor empties the profile's agent-by-name map so loading starts from no agents, and finish
 * rebuilds the profile once all children are read.
 */
package uk.co.norrotec.modsnmp;

import app.comms.SettingsHolder;
import xml.config.BooleanOption;
import xml.config.ConfigElement;
import xml.config.IntRangeOption;
import uk.co.norrotec.util.Logger;

final class SettingsGroup extends ConfigElement {
    private final Logger store;

    final AgentListModel profile;
    int retries;
    int replyTimeout;
    final SettingsHolder bigValues;

    SettingsGroup(AgentListModel profile, Logger store) {
        this.profile = profile;
        this.store = store;
        // Defaults apply when the element omits these children: 2 retries and a reply timeout of
        // 1000.
        retries = 2;
        replyTimeout = 1000;
        bigValues = new SettingsHolder();
        profile.agentsByName.clear();
    }

    @Override
    public ConfigElement createChild(String name) {
        if (name.equals("tracing")) {
            return new BooleanOption(new TracingListener(this));
        }
        if (name.equals("interface")) {
            return ModbusAgent.createEditor(profile.settings, store, new DefaultSettingsApplier(this));
        }
        if (name.equals("retries")) {
            return new IntRangeOption(0, 100, new RetriesSetter(this));
        }
        if (name.equals("replytimeout")) {
            return new IntRangeOption(0, Integer.MAX_VALUE, new ReplyTimeoutSetter(this));
        } else if (name.equals("bigvalues")) {
            return bigValues.createElement();
        } else {
            return null;
        }
    }

    @Override
    public void finish() {
        profile.rebuild();
    }
}
