/*
 * Manages the lifecycle of an SNMP agent session bound to one UDP or TCP address. The constructor
 * routes SNMP4J's thread creation through an ExecutorWorkerPool around the supplied executor;
 * start() builds the transport and a multi-threaded dispatcher for v1, v2c and v3, sets the local
 * engine, registers the responder and listens; stop() closes it all. Both methods are
 * synchronized, and a non-null snmp field marks a running session, so a second start or stop does
 * nothing.
 */
package snmp.agent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;

import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.SNMP4JSettings;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.mp.CounterSupport;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.USM;
import org.snmp4j.smi.TcpAddress;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultTcpTransportMapping;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.MultiThreadedMessageDispatcher;

import serial.AppException;

public final class SnmpListener {
    private Snmp snmp;
    private TransportMapping transport;

    private final boolean useTcp;
    private final String host;
    private final int port;
    private final SnmpCommandResponder responder;
    private final int engineBoots;
    private final byte[] engineId;
    private final USM usm;
    private ExecutorWorkerPool threadFactory;

    public SnmpListener(boolean useTcp, String host, int port,
            SnmpCommandResponder responder, USM usm, byte[] engineId,
            int engineBoots, ExecutorService executor)
    {
        this.useTcp = useTcp;
        this.host = host;
        this.port = port;
        this.engineId = engineId;
        this.engineBoots = engineBoots;
        this.responder = responder;
        this.usm = usm;

        snmp = null;

        threadFactory = new ExecutorWorkerPool(executor);
        // SNMP4JSettings is process-wide, so a second listener replaces this thread factory for
        // every SNMP4J user in the process.
        SNMP4JSettings.setThreadFactory(threadFactory);
        // Makes SNMP4J pass on runtime exceptions thrown by command responders, such as the
        // IllegalStateException from checkUser, instead of handling them itself.
        SNMP4JSettings.setForwardRuntimeExceptions(true);

    }

    public final synchronized void start() {
        if (snmp != null) {
            return;
        }

        try {
            // An empty host listens on every address (the wildcard address), not on loopback.
            InetAddress address = host.equals("") ? new InetSocketAddress(0).getAddress()
                    : InetAddress.getByName(host);
            if (useTcp) {
                TcpAddress tcpAddress;
                tcpAddress = new TcpAddress(address, port);
                transport = new DefaultTcpTransportMapping(tcpAddress);
            } else {
                UdpAddress udpAddress;
                udpAddress = new UdpAddress(address, port);
                DefaultUdpTransportMapping transportMapping;
                transportMapping = new DefaultUdpTransportMapping(udpAddress);
                // Socket timeout for the UDP socket, in milliseconds.
                transportMapping.setSocketTimeout(200);
                transport = transportMapping;
            }

            MessageDispatcher dispatcher;
            // Incoming messages are processed on tasks from threadFactory, and so on the shared
            // executor.
            dispatcher = new MultiThreadedMessageDispatcher(threadFactory,
                    new MessageDispatcherImpl());
            dispatcher.addMessageProcessingModel(new MPv2c());
            dispatcher.addMessageProcessingModel(new MPv1());
            // All three protocol versions are accepted on one port. Only SNMPv3 goes through the
            // USM. MPv3(USM) leaves its counter support unset; without it, counting a dropped
            // message (one that a wrong privacy key makes unreadable) throws a NullPointerException.
            MPv3 mpv3 = new MPv3(usm);
            mpv3.setCounterSupport(CounterSupport.getInstance());
            dispatcher.addMessageProcessingModel(mpv3);
            snmp = new Snmp(dispatcher, transport);

            // engineId and engineBoots identify this agent in SNMPv3 discovery and time-window
            // checks; engine time starts at 0.
            snmp.setLocalEngine(engineId, engineBoots, 0);
            snmp.addCommandResponder(responder);

            // Opens the socket; a failure to bind arrives as the IOException handled below.
            snmp.listen();
        } catch (UnknownHostException ex) {
            // No stop() is needed here, because address resolution runs before any session exists.
            throw new AppException("SN002", "Unknown host: " + host);
        } catch (IOException ex) {
            // Frees a session that failed to listen, so a later start tries again.
            stop();
            // The message names the interface only when a specific host was configured.
            if (host.equals("")) {
                throw new AppException("SN003",
                        "Can't listen on port " + port);
            } else {
                throw new AppException("SN004",
                        "Can't listen on interface '" + host + "' port "
                        + port);
            }
        }
    }

    public final synchronized void stop() {
        if (snmp == null) {
            return;
        }

        try {
            // The fields are cleared even when closing fails, so start() can run again afterwards.
            transport.close();
            snmp.close();
        } catch (IOException ex) {
            // Nothing to do here
        }
        snmp = null;
        transport = null;
    }

}
