package app.comms;

import events.ChangeListener;
import events.ChangeNotifier;

import xml.config.ConfigElement;
import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;

/**
 * SocketSettings holds all the UI-side information on a socket.
 */
public final class SocketSettings implements XmlBodyWriter
  {
  String host;
  int port;

  private final ChangeNotifier listeners;

  /**
   * Creates a new SocketSettings for a default host name.
   * @param defaultHost the default host IP address or name
   */
  public SocketSettings(String defaultHost)
    {
    this.host = defaultHost;
    // The default port is 502; the host comes from the caller.
    this.port = 502;
    listeners = new ChangeNotifier();
    }

  /**
   * Returns the host.
   * @return the host.
   */
  public String getHost()
    {
    return host;
    }

  /**
   *
   * @param host a TCP/IP address or domain to connect with
   */
  public void setHost(String host)
    {
    // Neither setter notifies listeners; call fireChanged once both values are stored, as
    // TcpSocketPanel.saveTo does.
    if (!host.equals(this.host))
      this.host = host;
    }

  /**
   * Returns the port to connect to.
   * @return the port to connect to.
   */
  public int getPort()
    {
    return port;
    }

  /**
   *
   * @param port the port to connect to
   */
  public void setPort(int port)
    {
    if (port != this.port)
      this.port = port;
    }

  /**
   * Adds a change listener.
   * @param listener this listener will be notified of every change
   */
  public void addListener(ChangeListener listener)
    {
    listeners.addListener(listener);
    }

  /**
   * Fires change events to all registered listeners.
   */
  public void fireChanged()
    {
    listeners.fire(this, false);
    }

  // Inherit JavaDoc
  @Override
  public void writeContent(XmlWriter w)
    {
    w.writeTextElement("host", host);
    w.writeLongElement("port", port);
    }

  /**
   * Creates a ConfigElement for editing an SocketSettings.
   * @return a ConfigElement for editing an SocketSettings.
   */
  public ConfigElement createNode()
    {
    // The returned node fires this object's listeners once when its element is finished.
    return new TcpSettingsNode(this);
    }
  }
