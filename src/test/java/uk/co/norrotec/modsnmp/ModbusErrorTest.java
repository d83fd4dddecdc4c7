/*
 * Plays a Modbus device on a loopback server socket and checks how the agent fails: silence after
 * its retries, an RTU frame with a bad CRC, a serial link without its serial classes, and register
 * writes of the wrong length. The device thread counts requests into seen[0], which each test
 * reads once the agent call returns.
 */
package uk.co.norrotec.modsnmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.norrotec.modsnmp.ModbusDeviceTest.agent;
import static uk.co.norrotec.modsnmp.ModbusDeviceTest.get;
import static uk.co.norrotec.modsnmp.ModbusDeviceTest.mapping;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.snmp4j.smi.Integer32;

import core.ModbusRequest;
import core.ProtocolException;
import core.TraceLogger;
import uk.co.norrotec.util.RecordingLogger;

/**
 * Error paths of the Modbus transport, against a device played by the test on a loopback socket.
 */
class ModbusErrorTest {

  /**
   * Accepts one connection and answers each request of reqLength bytes with answers[n], or not at
   * all once the answers run out. Returns the number of requests seen.
   */
  private static Thread device(ServerSocket server, int reqLength, byte[][] answers, int[] seen) {
    Thread t = new Thread(() -> {
      try (Socket s = server.accept()) {
        InputStream in = s.getInputStream();
        OutputStream out = s.getOutputStream();
        byte[] req = new byte[reqLength];
        for (int n = 0;; ++n) {
          // A read can return part of a request, so it loops until reqLength bytes are in; end of
          // stream ends the thread.
          for (int got = 0, r; got < reqLength; got += r)
            if ((r = in.read(req, got, reqLength - got)) < 0)
              return;
          // Counted before answering, so requests that get no answer count too.
          seen[0] = n + 1;
          if (n < answers.length)
            out.write(answers[n]);
        }
      } catch (Exception e) {
        // the client has gone
      }
    });
    // A daemon thread still blocked in accept or read cannot keep the JVM alive.
    t.setDaemon(true);
    t.start();
    return t;
  }

  @Test
  void deviceThatDoesNotAnswerFailsAfterTheRetries() throws Exception {
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      int[] seen = {0};
      // 12 bytes is one Modbus TCP read: a 7-byte header and a 5-byte PDU. With no answers the
      // device stays silent.
      device(server, 12, new byte[0][], seen);
      ModbusAgent bus = agent("tcp", "tcp", server.getLocalPort(), new RecordingLogger());
      // Two retries mean three sends of 200 ms each, so seen[0] must reach 3.
      bus.setRetries(2);
      bus.setReplyTimeout(200);
      ProtocolException e = assertThrows(ProtocolException.class,
          () -> get(mapping(bus, RegisterType.Holding, 0), 0));
      assertEquals("M111", e.getCode());
      assertEquals(3, seen[0]);
    }
  }

  @Test
  void frameWithBadChecksumIsDiscarded() throws Exception {
    // RTU framing over TCP: slave 1 reads holding register 0, and 1 answers 0x0102 = 258
    byte[] good = {1, 3, 2, 1, 2, 0, 0};
    // This is the Modbus RTU CRC-16: start at 0xFFFF and shift right with polynomial 0xA001 over
    // the first five bytes, then store the result low byte first.
    int crc = 0xFFFF;
    for (int i = 0; i < 5; ++i) {
      crc ^= good[i] & 0xFF;
      for (int b = 0; b < 8; ++b)
        crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
    }
    good[5] = (byte) crc;
    good[6] = (byte) (crc >> 8);
    byte[] bad = good.clone();
    // One flipped bit in the CRC's high byte spoils the first answer only.
    bad[6] ^= 1;
    List<String> trace = new ArrayList<>();
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      int[] seen = {0};
      // 8 bytes is one RTU read: the slave, a 5-byte PDU and a 2-byte CRC.
      device(server, 8, new byte[][] {bad, good}, seen);
      ModbusAgent bus = agent("tcp", "rtu", server.getLocalPort(), new RecordingLogger());
      bus.setReplyTimeout(300);
      bus.setTraceLogger(new TraceLogger() {
        public boolean isEnabled() {
          return true;
        }

        public void log(String timestamp, String line) {
          trace.add(line);
        }
      });
      // The bad frame is dropped and the request sent again, so 258 comes from the second answer.
      assertEquals(new Integer32(258), get(mapping(bus, RegisterType.Holding, 0), 0));
      assertEquals(2, seen[0]);
    }
    assertTrue(trace.contains("      Discarded 7 bytes: bad CRC"), trace.toString());
    // The data 00000001 is start address 0 and a count of 1.
    assertTrue(trace.get(0).startsWith("> transid 1 slave 1 pdulen 5 func 3: 00000001"),
        trace.get(0));
  }

  @Test
  void serialWithoutTheSerialClassesIsALoggedFailure() {
    RecordingLogger log = new RecordingLogger();
    ModbusAgent bus = agent("serial", "rtu", 0, log);
    // With serialInterface cleared, connect fails and logs an error as its second message.
    bus.serialInterface = null;
    assertFalse(bus.connect());
    assertTrue(log.messages.get(1).startsWith("ERROR I101: "), log.messages.toString());
  }

  @Test
  void singleRegisterWritesOfTheWrongLengthAreRefused() throws Exception {
    // write single register: address and value; mask write register: address, AND and OR masks
    int[][] wrong = {{6, 3}, {6, 5}, {22, 4}};
    for (int[] w : wrong)
      assertEquals("R001", assertThrows(ProtocolException.class,
          () -> new ModbusRequest(1, w[0], 1, new byte[w[1]]).validate(true)).getCode());
    new ModbusRequest(1, 6, 1, new byte[4]).validate(true);
    new ModbusRequest(1, 22, 1, new byte[6]).validate(true);
  }
}
