package app.comms;

import java.io.IOException;

import serial.ModbusLink;

import uk.co.norrotec.util.Logger;

/**
 * Interface for a connection factory.
 *
 */
public interface ConnectionFactory
  {
  /**
   * Create a connection of the type to which this factory belongs.
   * @param errorHandler the application's error sink
   * @return a connection of the type to which this factory belongs.
   * @throws IOException if there is an I/O exception trying to open the
   * connection
   */
  ModbusLink createConnection(Logger errorHandler)
    throws IOException;
  }
