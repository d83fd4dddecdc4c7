/*
 * Implements Logger by appending one string per call to a public list that tests compare with the
 * lines they expect.
 */
package uk.co.norrotec.util;

import java.util.ArrayList;
import java.util.List;

/** Test logger that records each message as "LEVEL logger: text". */
public final class RecordingLogger implements Logger {
  /**
   * Methods without a logger name pass null, which string concatenation writes as "null".
   */
  public final List<String> messages = new ArrayList<String>();

  private void add(String level, String logger, String message) {
    messages.add(level + " " + logger + ": " + message);
  }

  public void fatal(String message) { add("FATAL", null, message); }
  /**
   * The Throwable is dropped, so tests can't check it.
   */
  public void fatal(String message, Throwable thrown) { add("FATAL", null, message); }
  public void error(String logger, String message) { add("ERROR", logger, message); }
  public void warn(String logger, String message) { add("WARNING", logger, message); }
  public void info(String logger, String message) { add("INFO", logger, message); }
  public void debug(String message) { add("DEBUG", null, message); }
  public void debug(String message, Throwable thrown) { add("DEBUG", null, message); }
  public void trace(String message) { add("TRACE", null, message); }
  /**
   * Nothing is buffered, so there is nothing to flush.
   */
  public void flush() { }
}
