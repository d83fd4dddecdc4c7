package app.comms;

import xml.config.ChoiceOption;
import xml.config.ConfigElement;
import xml.config.IntRangeOption;

/**
 * SocketSettingsNode maps a TcpSettings to a ConfigElement.
 */
final class SocketSettingsNode extends ConfigElement
  {
  final TcpSettings owner;

  SocketSettingsNode(TcpSettings owner)
    {
    super();
    this.owner = owner;
    }

  // Inherit JavaDoc
  @Override
  public final ConfigElement createChild(String tag)
    {
    // Host and port set fields directly; unknown tags return null.
    if (tag.equals("host"))
      return new ChoiceOption(new HostFieldSetter(this));
    if (tag.equals("port"))
      return new IntRangeOption(1, 65535,
        new SocketPortSetter(this));
    return null;
    }

  // Inherit JavaDoc
  @Override
  public final void finish()
    {
    // Called after all children are read, so listeners get one notification for the whole element.
    owner.notifyListeners();
    }
  }
