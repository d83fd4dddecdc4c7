/*
 * Starts the program's entry classes as separate JVMs on the test's own class path and checks them
 * from outside. The checks use exit codes, printed or logged text, and SNMP GET requests over UDP
 * for one constant OID that each settings file sets. Settings files are written through
 * AppSettings and SettingsFile, so they have the shape the program reads. reloadsUntilBroken
 * rewrites the watched file and polls get until the served value changes. In window mode it also
 * counts "EDT ok" lines in the captured output to see the event thread keep answering.
 */
package uk.co.norrotec.modsnmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import snmp.agent.AuthProtocol;
import snmp.agent.PrivacyProtocol;
import snmp.agent.SnmpType;
import uk.co.norrotec.util.LogLevel;

/**
 * The command line and the headless service, each run as its own process.
 */
class HeadlessTest {
  /**
   * The OID that every written settings file binds to a version string, so a GET on it shows which
   * file the running agent last loaded.
   */
  static final OID CONSTANT = new OID("1.3.6.1.4.1.99.9.1");

  /**
   * JUnit gives each test a fresh directory, and the settings, log and captured output files all
   * live in it.
   */
  @TempDir
  Path dir;

  /**
   * The child shares the test's own stdout and stderr.
   */
  static Process run(String main, String... args) throws Exception {
    return run(ProcessBuilder.Redirect.INHERIT, main, args);
  }

  static Process run(ProcessBuilder.Redirect out, String main, String... args) throws Exception {
    // Four fixed slots come before the arguments: the java binary, -cp, the class path and the
    // main class. With two arguments the array has six entries.
    String[] cmd = new String[4 + args.length];
    // The child uses the JVM that runs the tests, and its class path comes from the
    // java.class.path property.
    cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
    cmd[1] = "-cp";
    cmd[2] = System.getProperty("java.class.path");
    cmd[3] = main;
    System.arraycopy(args, 0, cmd, 4, args.length);
    // Stderr is merged into stdout so that one redirect captures everything; the exit and beat
    // checks read that file back.
    return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start();
  }

  static int exitCode(Process p) throws Exception {
    // The test fails instead of hanging if the child is still alive after 30 seconds. exitValue is
    // reached only after waitFor returned true, so it cannot throw IllegalThreadStateException.
    assertTrue(p.waitFor(30, TimeUnit.SECONDS));
    return p.exitValue();
  }

  /** Writes a settings file through the program's own writer. */
  static void write(File file, int port, String value, LogLevel fileLevel, File log)
      throws Exception {
    // Builds a config with one constant binding, a 'public' user with no authentication or
    // privacy, and a UDP target on loopback. It logs only to the given file at fileLevel.
    AppSettings config = new AppSettings(AgentTest.INFO, false);
    config.getConstantSettings().put(AgentTest.constant(CONSTANT.toString(), SnmpType.OctetString, value));
    config.getSnmpSettings().addUser("public", AuthProtocol.None, "", PrivacyProtocol.None, "", false);
    config.getSnmpSettings().getInterfaces().setTarget("udp", "127.0.0.1", port);
    // The terminal level is NONE, so with fileLevel NONE as well the program has no log
    // destination, which badFileAndNoLogDestinationExit expects to end with 4.
    config.getLogSettings().setTerminalLevel(LogLevel.NONE);
    config.getLogSettings().setFileLevel(fileLevel);
    config.getLogSettings().setFileName(log.getPath());
    assertTrue(new SettingsFile(config, AgentTest.INFO, new uk.co.norrotec.util.DefaultReporter()).save(file));
  }

  static String get(int port) throws Exception {
    // Sends an SNMPv2c GET for CONSTANT with community 'public' and returns the first binding's
    // value as text. It returns null if none of the 40 tries gets a response.
    Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
    try {
      snmp.listen();
      CommunityTarget target = new CommunityTarget(new UdpAddress("127.0.0.1/" + port),
          new OctetString("public"));
      target.setVersion(SnmpConstants.version2c);
      // Each try waits 500 ms, so the 40 tries give the agent about 20 seconds to start answering
      // before null is returned.
      target.setTimeout(500);
      for (int i = 0; i < 40; ++i) {
        PDU pdu = new PDU();
        pdu.add(new VariableBinding(CONSTANT));
        // getResponse is null on a timeout, and the loop then tries again with a fresh PDU.
        PDU response = snmp.get(pdu, target).getResponse();
        if (response != null)
          return response.get(0).getVariable().toString();
      }
      return null;
    } finally {
      // Closing releases the local UDP port even when a request throws.
      snmp.close();
    }
  }

  static long beats(Path out) throws Exception {
    // Counts only whole lines equal to "EDT ok"; a line with other text around it is not counted.
    return Files.readAllLines(out).stream().filter("EDT ok"::equals).count();
  }

  @Test
  void fileExitEndsTheProgramThroughTheShutdownHook() throws Exception {
    File out = dir.resolve("exit.txt").toFile();
    // CheckedStart with -exit must exit with 0 and print the shutdown message into the captured
    // file.
    assertEquals(0, exitCode(run(ProcessBuilder.Redirect.to(out), "uk.co.norrotec.modsnmp.CheckedStart", "-exit")));
    String printed = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    assertTrue(printed.contains("INFO Shutting down"), printed);
  }

  @Test
  void commandLineRefusals() throws Exception {
    // An unknown option and two settings files each end with 3.
    assertEquals(3, exitCode(run("uk.co.norrotec.modsnmp.ModSnmp", "-bogus")));
    assertEquals(3, exitCode(run("uk.co.norrotec.modsnmp.ModSnmp", "a.xml", "b.xml")));
    // the licence stand-in refuses: an automatic start ends with 9
    assertEquals(9, exitCode(run("uk.co.norrotec.modsnmp.ModSnmp", "-nogui", "a.xml")));
  }

  @Test
  void headlessServiceServesLogsAndReloads() throws Exception {
    // No mode argument starts the headless service.
    reloadsUntilBroken();
  }

  @Test
  void windowWithAutoReloadsAndStillAnswers() throws Exception {
    reloadsUntilBroken("-window");
  }

  /**
   * Starts behind the check, headless or as -auto in the window, changes the settings file three
   * times and then breaks it; in the window the event thread must answer after each reload.
   */
  void reloadsUntilBroken(String... mode) throws Exception {
    int port = AgentTest.freePort();
    File settings = dir.resolve("settings.xml").toFile();
    File log = dir.resolve("modsnmp.log").toFile();
    Path out = dir.resolve("out.txt");
    // The first file serves "v0", and the later rewrites serve "v1" to "v3", so the GET result
    // tells which file is loaded.
    write(settings, port, "v0", LogLevel.INFO, log);
    // The settings path goes after any mode flags: no mode gives just the path, and "-window"
    // gives "-window" and then the path.
    String[] args = java.util.Arrays.copyOf(mode, mode.length + 1);
    args[mode.length] = settings.getPath();
    // Output goes to a file so that beats can read it again while the child is still running.
    Process p = run(ProcessBuilder.Redirect.to(out.toFile()), "uk.co.norrotec.modsnmp.CheckedStart",
        args);
    try {
      assertEquals("v0", get(port));
      for (int i = 1; i <= 3; ++i) {
        // Each rewrite comes more than a second after the previous write, so its modification time
        // differs from the last one even at one-second resolution.
        Thread.sleep(1100);
        // written aside and moved in whole, so the program never reads a half-written file
        write(dir.resolve("next.xml").toFile(), port, "v" + i, LogLevel.INFO, log);
        Files.move(dir.resolve("next.xml"), settings.toPath(), StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.ATOMIC_MOVE);
        String value = null;
        // Polls every 100 ms for up to 10 seconds. value starts as null, so the first pass sleeps
        // before the first GET, and the loop stops as soon as the new value is served.
        for (long end = System.currentTimeMillis() + 10000; !("v" + i).equals(value)
            && System.currentTimeMillis() < end; value = get(port))
          Thread.sleep(100);
        assertEquals("v" + i, value);
        // Headless runs print no event-thread beats, so there is nothing to count.
        if (mode.length == 0)
          continue;
        // the event thread answers again within three seconds of the reload
        long beats = beats(out);
        // Waits up to 3 seconds (30 × 100 ms) for the count to rise above the one taken after the
        // reload.
        for (int t = 0; t < 30 && beats(out) == beats; ++t)
          Thread.sleep(100);
        assertTrue(beats(out) > beats, "event thread stuck");
      }
      // The log file named in every written file must record at least one reload.
      String logged = new String(Files.readAllBytes(log.toPath()), "UTF-8");
      assertTrue(logged.contains("INFO Reloading settings"), logged);
      // a file that no longer loads ends the program with 2
      Thread.sleep(1100);
      // An unclosed root element no longer parses, so the next reload fails.
      Files.write(settings.toPath(), "<modsnmp>".getBytes("UTF-8"));
      assertEquals(2, exitCode(p));
    } finally {
      // Kills the child if an assertion failed while it was still running; after a normal exit
      // this has no effect.
      p.destroyForcibly();
    }
  }

  @Test
  void badFileAndNoLogDestinationExit() throws Exception {
    File bad = dir.resolve("bad.xml").toFile();
    // A truncated document must end with 2 when the program starts.
    Files.write(bad.toPath(), "<modsnmp><snmp>".getBytes("UTF-8"));
    assertEquals(2, exitCode(run("uk.co.norrotec.modsnmp.CheckedStart", bad.getPath())));
    File quiet = dir.resolve("quiet.xml").toFile();
    // With both the terminal and file levels at NONE there is nowhere to log, which ends the
    // program with 4.
    write(quiet, AgentTest.freePort(), "x", LogLevel.NONE, dir.resolve("none.log").toFile());
    assertEquals(4, exitCode(run("uk.co.norrotec.modsnmp.CheckedStart", quiet.getPath())));
  }
}
