/*
 * Describes one Modbus connection target: the link kind (TCP socket, UDP or serial), the packet
 * framing, timing and retry settings, and the live Transport session built from them. connect
 * opens the session on demand, waiting longer after each failed attempt. openSession picks a
 * connection factory from the interface tag and a codec from the packet type, and closeSession
 * drops the session. writeContent saves every setting to XML. Equality, hashing, ordering and
 * toString all use the name alone.
 */
package uk.co.norrotec.modsnmp;

import java.io.IOException;

import app.comms.AppInfo;
import app.comms.ConnectionFactory;
import app.comms.UdpConnectionFactory;
import app.comms.SerialPortFactory;
import app.comms.SerialSettings;
import app.comms.SettingsHolder;
import app.comms.SocketConnectionFactory;
import app.comms.SocketSettings;
import app.comms.UdpSettings;
import core.AsciiCodec;
import core.PacketCodec;
import core.ProtocolOptions;
import core.RtuCodec;
import core.TcpCodec;
import core.TraceLogger;
import core.Transport;
import events.ChangeNotifier;
import serial.SerialException;
import serial.ModbusLink;
import uk.co.norrotec.util.Logger;
import uk.co.norrotec.util.ExceptionUtil;
import xml.config.ConfigElement;
import xml.config.ValueSetter;
import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;

public final class ModbusAgent implements XmlBodyWriter, Comparable {
  private final SocketConnectionFactory tcpInterface;
  private final UdpConnectionFactory udpInterface;
  /**
   * Null when the serial classes cannot be loaded; openSession then reports an error for the
   * serial tag instead of connecting.
   */
  SerialPortFactory serialInterface;
  private final Logger logger;
  final SocketSettings tcpSocket;
  final UdpSettings udpSocket;
  final SerialSettings serialSettings;
  /**
   * openSession accepts "tcp", "udp" or "serial"; describeInterface treats any tag other than tcp
   * and udp as serial.
   */
  String interfaceTag;
  /**
   * Must be one of PACKET_TYPES for openSession to build a codec.
   */
  String packetType;
  int eomTimeout;
  boolean alwaysRespond;
  String name;
  int retries;
  int replyTimeout;
  /* Schedule for retrying after failed connection attempt */
  private long lastAttempt = 0;
  /**
   * Milliseconds to wait after lastAttempt before trying again; it doubles on each failure up to
   * 60000 and returns to 500 after a success.
   */
  private long retryDelay = 500;
  final SettingsHolder valueFormat;
  /**
   * The current session; null before the first connect and after closeSession.
   */
  private Transport session = null;
  private TraceLogger traceLogger = null;
  static final String PACKET_TYPES[] = {"tcp", "rtu", "ascii",};
  private final ChangeNotifier changeNotifier;

  public ModbusAgent(AppInfo settings, Logger logger) {
    this.logger = logger;
    tcpSocket = new SocketSettings("localhost");
    tcpInterface = new SocketConnectionFactory(tcpSocket);
    udpSocket = new UdpSettings("localhost");
    udpInterface = new UdpConnectionFactory(udpSocket);
    serialSettings = new SerialSettings();
    try {
      // Building the serial factory or listing ports can throw ClassNotFoundException when the
      // serial library is absent; the agent is still built, and only serial connections become
      // unavailable.
      serialInterface = new SerialPortFactory(settings, logger, serialSettings);
      String ports[] = SerialPortFactory.getAvailablePorts();
      serialSettings.setPorts(ports);
    } catch (ClassNotFoundException ex) {
      serialInterface = null;
    }
    ConnectionFactory[] factories = {tcpInterface, udpInterface, serialInterface};
    name = "";
    // Defaults are a TCP socket to localhost with TCP framing, an end-of-message timeout of 100, 2
    // retries and a reply timeout of 1000.
    interfaceTag = "tcp";
    packetType = "tcp";

    eomTimeout = 100;
    alwaysRespond = true;
    retries = 2;
    replyTimeout = 1000;
    valueFormat = new SettingsHolder();
    changeNotifier = new ChangeNotifier();
  }

  public final SocketSettings getTcpSocket() {
    return tcpSocket;
  }

  public final UdpSettings getUdpSocket() {
    return udpSocket;
  }

  public final SerialSettings getSerialSettings() {
    return serialSettings;
  }

  public final String getSerialPort() {
    return serialSettings.getPort();
  }

  public final String getInterfaceTag() {
    return interfaceTag;
  }

  public final void setInterfaceTag(String tag) {
    if (!tag.equals(interfaceTag)) {
      interfaceTag = tag;
    }
  }

  /**
   * Gives host:port for TCP or UDP and the serial port name for any other tag; connect and
   * closeSession use it in their log lines.
   */
  public final String describeInterface() {
    if (interfaceTag.equals("tcp")) {
      return tcpSocket.getHost() + ":" + tcpSocket.getPort();
    }
    if (interfaceTag.equals("udp")) {
      return udpSocket.getHost() + ":" + udpSocket.getPort();
    }
    return serialSettings.getPort();
  }

  public final String getName() {
    return name;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // An exact class match plus a name comparison keeps equals consistent with hashCode and
    // compareTo, which also use only the name.
    if ((o == null) || (o.getClass() != getClass())) {
      return false;
    }
    ModbusAgent ma = (ModbusAgent) o;
    return ma.name.equals(this.name);
  }

  @Override
  public final int hashCode() {
    return name.hashCode();
  }

  @Override
  public final String toString() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final String getPacketType() {
    return packetType;
  }

  public final void setPacketType(String packetType) {
    if (!packetType.equals(this.packetType)) {
      this.packetType = packetType;
    }
  }

  public final int getEomTimeout() {
    return eomTimeout;
  }

  public final void setEomTimeout(int eomTimeout) {
    if (eomTimeout != this.eomTimeout) {
      this.eomTimeout = eomTimeout;
    }
  }

  public final boolean isAlwaysRespond() {
    return alwaysRespond;
  }

  public final void setAlwaysRespond(boolean alwaysRespond) {
    if (alwaysRespond != this.alwaysRespond) {
      this.alwaysRespond = alwaysRespond;
    }
  }

  public final int getRetries() {
    return retries;
  }

  public final void setRetries(int retries) {
    this.retries = retries;
  }

  public final int getReplyTimeout() {
    return replyTimeout;
  }

  public final void setReplyTimeout(int replyTimeout) {
    this.replyTimeout = replyTimeout;
  }

  public final SettingsHolder getValueFormat() {
    return valueFormat;
  }

  public final void setValueFormat(ProtocolOptions format) {
    valueFormat.setFormat(format);
  }

  public final Transport getSession() {
    return session;
  }

  public final void setTraceLogger(TraceLogger h) {
    traceLogger = h;
  }

  public final synchronized boolean connect() {
    // An open session is reused, so repeated calls return at once while the link stays open.
    if (session != null && session.getConnection().isOpen()) {
      return true;
    }
    long now = System.currentTimeMillis();
    // Calls inside the back-off window fail at once without touching the link. lastAttempt starts
    // at 0, so the first call always tries.
    if (now < lastAttempt + retryDelay) {
      return false;
    }
    lastAttempt = now;
    logger.clearErrors();
    try {
      logger.info(null, "Opening Modbus connection '" + name + "' (" + describeInterface()
          + ")");
      openSession();
      retryDelay = 500;
      return true;
    } catch (IOException ex) {
      String code = null;
      // Serial failures carry an error code, which is passed to the logger; other I/O errors are
      // logged with a null code.
      if (ex instanceof SerialException) {
        SerialException se = (SerialException) ex;
        code = se.getCode();
      }
      logger.error(code, ExceptionUtil.getMessage(ex));
      // Back-off trace: 500, 1000, 2000 and so on to 32000, after which 64000 is capped to 60000,
      // so a failing link is tried at most once a minute.
      retryDelay <<= 1;
      if (retryDelay > 60000) {
        retryDelay = 60000;
      }
      return false;
    }
  }

  /**
   * Closes any existing session, then builds a new Transport from the current interface tag and
   * packet type. An unknown tag or type throws IllegalStateException, which connect does not
   * catch; serial without the serial classes fails as connect's other I/O errors do.
   */
  private synchronized void openSession() throws IOException {
    // Closing first means a reconnect never leaves the old link open.
    closeSession();
    String tag = interfaceTag;
    ConnectionFactory f;
    if (tag.equals("tcp")) {
      f = tcpInterface;
    } else if (tag.equals("udp")) {
      f = udpInterface;
    } else if (tag.equals("serial")) {
      f = serialInterface;
      if (f == null) {
        throw new SerialException("I101", "Serial comms package not installed");
      }
    } else {
      throw new IllegalStateException("Invalid interface tag: " + tag);
    }
    PacketCodec factory;
    if (packetType.equals("tcp")) {
      factory = new TcpCodec();
    } else if (packetType.equals("rtu")) {
      factory = new RtuCodec();
    } else if (packetType.equals("ascii")) {
      factory = new AsciiCodec();
    } else {
      throw new IllegalStateException("Bad packet type: " + packetType);
    }
    factory.setEomTimeout(eomTimeout);
    ModbusLink conn = f.createConnection(logger);
    // Uses the handler from setTraceLogger as it stands at open time.
    session = new Transport(conn, factory, traceLogger, alwaysRespond, logger);
    // Settings are read when the session is built, so later calls to the setters take effect only
    // in the next session.
    session.setRetries(retries);
    session.setReplyTimeout(replyTimeout);
  }

  public final void closeSession() {
    Transport s = session;
    if (s != null) {
      // Only an open link is closed and logged, but the session reference is dropped in every
      // case, so the next connect builds a new one.
      if (s.getConnection().isOpen()) {
        logger.info(null, "Closing Modbus connection '" + name + "' (" + describeInterface()
            + ")");
        ModbusLink c = s.getConnection();
        c.close();
      }
      session = null;
    }
  }

  public final void writeContent(XmlWriter writer) {
    writer.writeTextElement("name", this.name);
    String tag;
    // The TCP tag is saved under the name "socket"; every other tag is saved as it stands.
    if (interfaceTag.equals("tcp")) {
      tag = "socket";
    } else if (interfaceTag.equals("udp")) {
      tag = "udp";
    } else {
      tag = interfaceTag;
    }
    writer.writeTextElement("interface", tag);
    writer.writeTextElement("packet", packetType);
    writer.writeLongElement("eomTimeout", eomTimeout);
    writer.writeBooleanElement("alwaysRespond", alwaysRespond);
    writer.writeLongElement("retries", retries);
    writer.writeLongElement("replyTimeout", replyTimeout);
    // The value format is stored under the element name "bigvalues".
    writer.writeElement("bigvalues", valueFormat);
    // Settings for all three link kinds are written whatever tag is chosen, so switching kinds
    // keeps the other kinds' values.
    writer.startElement("interfaces");
    writer.writeElement("socket", tcpSocket);
    writer.writeElement("udpsocket", udpSocket);
    writer.writeElement("serial", serialSettings);
    writer.endElement("interfaces");
  }

  public static ConfigElement createEditor(AppInfo settings, Logger logger,
      ValueSetter setter) {
    return new InterfaceConfigHandler(settings, logger, setter);
  }

  public final void notifyChanged() {
    changeNotifier.fire(this, false);
  }

  @Override
  public final int compareTo(Object other) {
    // Ordering by name matches the name-keyed TreeMap in AgentListModel; an argument that is not
    // an agent fails on the cast.
    ModbusAgent iface = (ModbusAgent) other;
    return name.compareTo(iface.name);
  }
}
