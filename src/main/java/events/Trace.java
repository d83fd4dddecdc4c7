package events;

import org.apache.log4j.Logger;

/**
 * Trace hook at the start of a method: logs the calling method at trace level.
 */
public final class Trace {
  private static final Logger LOG = Logger.getLogger("uk.co.norrotec.modsnmp");

  private Trace() {
  }

  public static void enter() {
    if (LOG.isTraceEnabled()) {
      StackTraceElement caller = new Throwable().getStackTrace()[1];
      LOG.trace("enter " + caller.getClassName() + "." + caller.getMethodName());
    }
  }
}
