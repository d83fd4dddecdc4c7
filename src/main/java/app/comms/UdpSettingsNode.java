/*
 * Maps a host/port config element onto a UdpSettings. The host and port children get options whose
 * setters receive this node, and finish calls notifyListeners on the settings.
 */
package app.comms;

import xml.config.ChoiceOption;
import xml.config.ConfigElement;
import xml.config.IntRangeOption;

/**
 * UdpSettingsNode maps a UdpSettings to a ConfigElement.
 */
final class UdpSettingsNode extends ConfigElement
  {
  final UdpSettings owner;

  UdpSettingsNode(UdpSettings owner)
    {
    super();
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final ConfigElement createChild(String tag)
    {
    if (tag.equals("host"))
      return new ChoiceOption(new UdpHostSetter(this));
    // Port values are limited to 1..65535.
    if (tag.equals("port"))
      return new IntRangeOption(1, 65535,
        new UdpPortSetter(this));
    return null;
    }

  // Inherit JavaDoc
  @Override
  public final void finish()
    {
    owner.notifyListeners();
    }
  }
