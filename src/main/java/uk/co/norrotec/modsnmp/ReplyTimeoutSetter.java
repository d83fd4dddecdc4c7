/*
 * Config setter that stores the parsed Integer as the reply timeout of the settings group.
 */
package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class ReplyTimeoutSetter implements ValueSetter {
  private SettingsGroup panel;

  ReplyTimeoutSetter(SettingsGroup panel) {
    this.panel = panel;
  }

  @Override
  public final void accept(Object value) {
    panel.replyTimeout = (Integer)value;
  }
}
