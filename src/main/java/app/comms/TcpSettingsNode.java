/*
 * Maps a host/port config element onto a SocketSettings. The child setters write its fields
 * directly, and finish fires the settings' listeners.
 */
package app.comms;

import xml.config.ChoiceOption;
import xml.config.ConfigElement;
import xml.config.IntRangeOption;

/**
 * TcpSettingsNode maps a SocketSettings to a ConfigElement.
 */
final class TcpSettingsNode extends ConfigElement
  {
  final SocketSettings settings;

  TcpSettingsNode(SocketSettings settings)
    {
    super();
    this.settings = settings;
    }

  // Inherit JavaDoc
  @Override
  public final ConfigElement createChild(String tag)
    {
    if (tag.equals("host"))
      return new ChoiceOption(new TcpHostSetter(this));
    // Port values are limited to 1..65535, the range the TcpSocketPanel spinner also uses.
    if (tag.equals("port"))
      return new IntRangeOption(1, 65535, new TcpPortSetter(this));
    return null;
    }

  // Inherit JavaDoc
  @Override
  public final void finish()
    {
    settings.fireChanged();
    }
  }
