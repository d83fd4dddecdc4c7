package app.comms;

import java.io.IOException;

import serial.ModbusLink;
import serial.SocketConnection;

import uk.co.norrotec.util.Logger;

/**
 * SocketConnectionFactory is a ConnectionFactory. It generates
 * SocketConnections with the right parameters.
 */
public final class SocketConnectionFactory implements ConnectionFactory
  {
  private final SocketSettings settings;
  private ModbusLink connection;

  /**
   * Creates the SocketConnectionFactory.
   * @param settings the SocketSettings defining the host and port
   */
  public SocketConnectionFactory(SocketSettings settings)
    {
    this.settings = settings;
    }

  // Inherit JavaDoc
  @Override
  public final ModbusLink createConnection(Logger errorHandler)
      throws IOException
    {
    // Host and port are read on each call; an IOException from open propagates to the caller.
    String host = settings.getHost();
    int port = settings.getPort();
    connection = new SocketConnection(host, port);
    connection.open(errorHandler);
    return connection;
    }
  }
