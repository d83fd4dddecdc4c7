/*
 * Checks two loggers against a RecordingLogger target: a FilteredLogger that rewrites or drops
 * messages by rule, and a LoggerMulticast that copies each call to every reporter still added.
 */
package uk.co.norrotec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class LoggingTest {
  @Test
  void filteredLoggerRemapsMatchingWarningsOnly() {
    RecordingLogger target = new RecordingLogger();
    FilteredLogger logger = new FilteredLogger(target);
    // the rule the SNMP log bridge adds
    logger.addRule(LogLevel.WARNING, "usmStats.*", "%s", LogLevel.TRACE, null);
    // Expected to come out through trace, which takes no logger name, so the record reads null
    // where snmp was.
    logger.warn("snmp", "usmStatsUnknownUserNames.0 = 3");
    logger.warn("snmp", "Socket closed");
    // Same text at INFO is expected to pass unchanged, since the rule is keyed on WARNING.
    logger.info("snmp", "usmStatsWrongDigests.0 = 1");
    logger.addRule(LogLevel.ERROR, "secret", "%s", LogLevel.NONE, null);
    // The ERROR rule maps to NONE, so this call is expected to leave no record.
    logger.error("snmp", "a secret");
    assertEquals(Arrays.asList(
        "TRACE null: usmStatsUnknownUserNames.0 = 3",
        "WARNING snmp: Socket closed",
        "INFO snmp: usmStatsWrongDigests.0 = 1"), target.messages);
  }

  @Test
  void multicastReachesEachReporterUntilRemoved() {
    LoggerMulticast dialogs = new LoggerMulticast();
    RecordingLogger first = new RecordingLogger();
    RecordingLogger second = new RecordingLogger();
    dialogs.addReporter(first);
    dialogs.addReporter(second);
    dialogs.error("SN002", "Can't open port");
    dialogs.removeReporter(first);
    // fatal takes no logger name, so second records null; first, already removed, gets nothing.
    dialogs.fatal("No logging configured");
    assertEquals(Arrays.asList("ERROR SN002: Can't open port"), first.messages);
    assertEquals(Arrays.asList("ERROR SN002: Can't open port", "FATAL null: No logging configured"),
        second.messages);
  }
}
