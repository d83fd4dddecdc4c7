package app.comms;

import java.io.IOException;

import serial.HostConnection;
import serial.SerialPortInterface;

import uk.co.norrotec.util.Logger;

/**
 * HostConnectionFactory is a ConnectionFactory. It generates HostConnections
 * with the right parameters.
 */
public final class HostConnectionFactory implements ConnectionFactory
  {
  private final TcpSettings settings;
  private SerialPortInterface connection;

  /**
   * Creates the HostConnectionFactory.
   * @param settings the TcpSettings defining the host and port
   */
  public HostConnectionFactory(TcpSettings settings)
    {
    this.settings = settings;
    }

  // Inherit JavaDoc
  @Override
  public final SerialPortInterface createConnection(Logger errorHandler)
      throws IOException
    {
    // Host and port are read on each call, so the latest settings are used; each call creates a
    // new connection and replaces the stored one.
    String host = settings.getHost();
    int port = settings.getPort();
    connection = new HostConnection(host, port);
    // An IOException from open propagates to the caller.
    connection.open(errorHandler);
    return connection;
    }
  }
