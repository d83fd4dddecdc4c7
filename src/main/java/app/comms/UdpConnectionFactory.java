package app.comms;

import java.io.IOException;

import serial.UdpConnection;
import serial.ModbusLink;

import uk.co.norrotec.util.Logger;

/**
 * UdpConnectionFactory is a ConnectionFactory. It generates UdpConnections
 * with the right parameters.
 */
public final class UdpConnectionFactory implements ConnectionFactory
  {
  private final UdpSettings settings;
  private ModbusLink connection;

  /**
   * Creates the UdpConnectionFactory.
   * @param settings the UdpSettings defining the host and port
   */
  public UdpConnectionFactory(UdpSettings settings)
    {
    this.settings = settings;
    }

  // Inherit JavaDoc
  @Override
  public final ModbusLink createConnection(Logger errorHandler)
      throws IOException
    {
    // Host and port are read on each call, so the latest settings are used; each call creates a
    // new connection and replaces the stored one.
    String host = settings.getHost();
    int port = settings.getPort();
    connection = new UdpConnection(host, port);
    // An IOException from open propagates to the caller.
    connection.open(errorHandler);
    return connection;
    }
  }
