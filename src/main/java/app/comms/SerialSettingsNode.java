/*
 * Maps the serial-settings config element onto a SerialSettings. createChild gives each known
 * child tag a ChoiceOption whose setter writes one field of the shared settings object, and finish
 * fires the settings' change listeners.
 */
package app.comms;

import uk.co.norrotec.util.Logger;

import xml.config.ChoiceOption;
import xml.config.ConfigElement;

/**
 * SerialSettingsNode maps an SerialSettings to an ConfigElement.
 */
final class SerialSettingsNode extends ConfigElement
  {
  final SerialSettings settings;
  /**
   * Read by PortNameSetter: when true, a port name not found in settings.ports is logged as
   * warning I201.
   */
  final boolean editable;
  final Logger errorHandler;

  SerialSettingsNode(SerialSettings settings, boolean editable,
    Logger errorHandler)
    {
    super();
    this.settings = settings;
    this.editable = editable;
    this.errorHandler = errorHandler;
    }

  // Inherit JavaDoc
  @Override
  public final ConfigElement createChild(String tag)
    {
    // The port option has no fixed list; PortNameSetter checks the name against settings.ports
    // itself and ignores null.
    if (tag.equals("port"))
      return new ChoiceOption(new PortNameSetter(this));
    if (tag.equals("speed"))
      return new ChoiceOption(SerialSettings.baudRates,
        new BaudRateSetter(this));
    if (tag.equals("parity"))
      return new ChoiceOption(SerialSettings.parities,
        new ParityFieldSetter(this));
    if (tag.equals("databits"))
      return new ChoiceOption(SerialSettings.dataBitsOptions,
        new DataBitsSetter(this));
    if (tag.equals("stopbits"))
      return new ChoiceOption(SerialSettings.stopBitsOptions,
        new StopBitsSetter(this));
    if (tag.equals("rts"))
      return new ChoiceOption(SerialSettings.flowControls,
        new FlowControlSetter(this));
    // Unrecognised tags get null.
    return null;
    }

  // Inherit JavaDoc
  @Override
  public final void finish()
    {
    // One change event covers the whole element; SerialConnectListener uses it to reapply the
    // parameters to an open port.
    settings.fireChanged();
    }
  }
