package app.comms;

import events.ChangeEvent;
import events.ChangeListener;

import serial.SerialConnection;
import serial.SerialException;

import uk.co.norrotec.util.Logger;
import uk.co.norrotec.util.ExceptionUtil;

/**
 * SerialConnectListener applies changed serial settings to the open
 * connection, if there is one.
 */
final class SerialConnectListener implements ChangeListener
  {
  private SerialPortFactory connection;
  private SerialSettings settings;
  private Logger errorHandler;

  /**
   * @param connection the SerialPortFactory
   * @param settings the SerialSettings
   * @param errorHandler the application's error sink
   */
  SerialConnectListener(SerialPortFactory connection, SerialSettings settings,
    Logger errorHandler)
    {
    this.connection = connection;
    this.settings = settings;
    this.errorHandler = errorHandler;
    }

  // Inherit JavaDoc
  @Override
  public final void stateChanged(ChangeEvent event)
    {
    // Settings are applied only while the factory holds an open connection; with none, the change
    // waits until the next createConnection.
    SerialConnection port = connection.connection;
    if (port != null)
      try
        {
        // Serial parameters go first; if they fail, the flow control is not applied.
        port.setSerialParams(settings.getSpeed(),
          settings.getDataBits(), settings.getStopBits(),
          settings.getParity());
        port.setFlowControl(settings.getFlowControl());
        }
      catch (SerialException x)
        {
        // Reported to the error sink, not thrown, so the remaining change listeners still run.
        errorHandler.error(x.getCode(), ExceptionUtil.getMessage(x));
        }
    }
  }
