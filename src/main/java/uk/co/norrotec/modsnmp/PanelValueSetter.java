package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class PanelValueSetter implements ValueSetter {
  private SettingsGroup panel;

  PanelValueSetter(SettingsGroup panel) {
    this.panel = panel;
  }

  @Override
  public final void accept(Object value) {
    // Value must be an Integer, or a ClassCastException is thrown.
    panel.replyTimeout = (Integer)value;
  }
}
