package app.comms;

import java.io.IOException;

import serial.SerialConnection;
import serial.SerialException;
import serial.ModbusLink;

import uk.co.norrotec.util.Logger;

/**
 * SerialPortFactory is a ConnectionFactory. It generates SerialConnections
 * with the right parameters.
 *
 */
public final class SerialPortFactory implements ConnectionFactory
  {
  private final AppInfo owner;
  private final SerialSettings settings;
  SerialConnection connection;

  /**
   * Creates a serial port factory. To check for the presence of the javax.comm
   * classes, use the following:
   *
   * <pre>
   * SerialPortFactory.getAvailablePorts() != null
   * </pre>
   *
   * @param owner the owning application
   * @param errorHandler the application's error sink
   * @param settings the settings used to adjust port parameters
   * @throws ClassNotFoundException if javax.comm can't be found
   */
  public SerialPortFactory(AppInfo owner, Logger errorHandler,
    SerialSettings settings) throws ClassNotFoundException
    {
    // Fails with ClassNotFoundException when javax.comm is absent, before the settings listener is
    // registered.
    Class.forName("javax.comm.CommPort");
    this.owner = owner;
    this.settings = settings;
    connection = null;

    // Reapply the settings to the open connection whenever they change
    settings.addListener(new SerialConnectListener(this, settings,
      errorHandler));
    }

  /**
   * Returns the names of the available serial ports, or null if the
   * javax.comm classes can't be loaded.
   * @return the names of the available serial ports, or null if javax.comm
   * isn't available.
   */
  public static String[] getAvailablePorts()
    {
    try
      {
      // The same probe as the constructor; null tells the caller that serial ports are
      // unsupported, which is different from an empty list.
      Class.forName("javax.comm.CommPort");
      return SerialConnection.listPortNames();
      }
    catch (ClassNotFoundException ignore)
      {
      }
    return null;
    }

  // Inherit JavaDoc
  @Override
  public final ModbusLink createConnection(
    Logger errorHandler) throws IOException
    {
    String port;

    // Without a selected port, the I119 exception is thrown before anything is opened.
    if ((port = settings.getPort()) == null)
      throw new SerialException("I119", "No port selected");

    connection = new SerialConnection(port, owner.getName());
    connection.open(errorHandler);
    try
      {
      // If applying parameters fails, the port is closed and the field cleared, so
      // SerialConnectListener never applies settings to it.
      connection.setSerialParams(settings.getSpeed(),
        settings.getDataBits(), settings.getStopBits(), settings
          .getParity());
      connection.setFlowControl(settings.getFlowControl());
      }
    catch (IOException link)
      {
      if (connection != null)
        {
        connection.close();
        connection = null;
        }
      throw link;
      }
    return connection;
    }
  }
