package app.comms;

import events.ChangeListener;
import events.ChangeNotifier;

import uk.co.norrotec.util.Logger;

import xml.config.ConfigElement;
import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;

/**
 * SerialSettings holds all the UI-side information on a serial port.
 */
public final class SerialSettings implements XmlBodyWriter
  {
  /**
   * Choices are kept as strings for ChoiceOption; BaudRateSetter and DataBitsSetter parse the
   * chosen string, e.g. "19200" becomes 19200.
   */
  static final String[] baudRates = { "1200", "2400", "4800", "9600", "19200",
    "38400", "57600", "115200" };
  static final String[] parities = { "none", "odd", "even" };
  static final String[] dataBitsOptions = { "7", "8" };
  static final String[] stopBitsOptions = { "1", "2" };
  static final String[] flowControls = { "high", "flow", "rs485" };

  String[] ports;
  String port;

  int speed;
  String parity;
  int dataBits;
  int stopBits;

  String flowControl;

  private final ChangeNotifier listeners = new ChangeNotifier();

  /**
   * Creates a new SerialSettings.
   */
  public SerialSettings()
    {
    // Starts as an empty array rather than null, so PortNameSetter can loop over it before
    // setPorts is called.
    ports = new String[] {};
    port = null;

    // Defaults are 19200 baud, even parity, 8 data bits, 1 stop bit and "high" flow control.
    speed = 19200;
    parity = "even";
    dataBits = 8;
    stopBits = 1;

    flowControl = "high";
    }

  /**
   * Sets the available port names and selects the first one.
   * @param ports an array of port names
   */
  public void setPorts(String[] ports)
    {
    // The array is stored as given, not copied; an empty array leaves no port selected.
    this.ports = ports;
    this.port = ports.length == 0 ? null : ports[0];
    }

  /**
   * Returns the selected port name, or null if none is selected.
   * @return the selected port name, or null if none is selected.
   */
  public String getPort()
    {
    return port;
    }

  /**
   *
   * @param port the port name to be used
   */
  public void setPort(String port)
    {
    // None of the setters notify listeners; callers must call fireChanged after a batch of
    // changes.
    if (port == null || !port.equals(this.port))
      this.port = port;
    }

  /**
   * Returns the baud rate to be used.
   * @return the baud rate to be used.
   */
  public int getSpeed()
    {
    return speed;
    }

  /**
   *
   * @param speed baud rate
   */
  public void setSpeed(int speed)
    {
    if (speed != this.speed)
      this.speed = speed;
    }

  /**
   * Returns the number of data bits.
   * @return the number of data bits.
   */
  public int getDataBits()
    {
    return dataBits;
    }

  /**
   *
   * @param bits the number of data bits
   */
  public void setDataBits(int bits)
    {
    if (bits != dataBits)
      dataBits = bits;
    }

  /**
   * Returns the number of stop bits.
   * @return the number of stop bits.
   */
  public int getStopBits()
    {
    return stopBits;
    }

  /**
   *
   * @param s the number of stop bits
   */
  public void setStopBits(int s)
    {
    if (s != stopBits)
      stopBits = s;
    }

  /**
   * Returns the parity bit.
   * @return the parity bit.
   */
  public String getParity()
    {
    return parity;
    }

  /**
   *
   * @param p the parity value
   */
  public void setParity(String p)
    {
    if (p != parity)
      parity = p;
    }

  /**
   * Returns the flow control setting.
   * @return the flow control setting.
   */
  public String getFlowControl()
    {
    return flowControl;
    }

  /**
   *
   * @param s the flow control setting
   */
  public void setFlowControl(String s)
    {
    if (s != flowControl)
      flowControl = s;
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
    // A null port is written as empty text. Flow control is written under the "rts" tag, the same
    // tag SerialSettingsNode reads it back from.
    w.writeTextElement("port", port == null ? "" : port);
    w.writeLongElement("speed", speed);
    w.writeTextElement("parity", parity);
    w.writeLongElement("databits", dataBits);
    w.writeLongElement("stopbits", stopBits);
    w.writeTextElement("rts", flowControl);
    }

  /**
   * Creates a ConfigElement for editing an SerialSettings.
   * @param editable <code>true</code> if unknown port names are to be
   * reported
   * @param errorHandler the application's error sink
   * @return a ConfigElement for editing an SerialSettings.
   */
  public ConfigElement createNode(boolean editable,
    Logger errorHandler)
    {
    // When editable is false, unknown port names are dropped without a warning.
    return new SerialSettingsNode(this, editable, errorHandler);
    }
  }
