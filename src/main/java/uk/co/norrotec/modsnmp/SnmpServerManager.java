/*
 * Owns the agent's lifecycle and the state shared across threads: listener and agent are set
 * together on a successful start and cleared together on stop, both under this object's monitor,
 * and each state change is published as a fresh ConnectionState through the broadcaster. The
 * constructor wires tracing first. SNMP tracing uses the settings holder directly, while Modbus
 * tracing goes through a local copy that the trace logger read by every Modbus agent checks. The
 * executor also serves the SNMP listener.
 */
package uk.co.norrotec.modsnmp;

import java.awt.EventQueue;
import java.util.concurrent.ExecutorService;

import org.snmp4j.log.LogFactory;
import org.snmp4j.security.USM;

import app.comms.AppInfo;
import app.comms.ConnectionState;
import app.comms.EventBroadcaster;
import app.comms.ConnectionStateListener;
import core.TraceLogger;
import serial.AppException;
import snmp.agent.SnmpCommandResponder;
import snmp.agent.SnmpListener;
import snmp.agent.SnmpLogFactory;
import snmp.agent.SystemMib;
import uk.co.norrotec.util.LoggerMulticast;
import uk.co.norrotec.util.ManagedExecutor;
import uk.co.norrotec.util.ValueHolder;

/**
 * Starts and stops the SNMP agent: the system group, the OID map and the constants on the
 * transport, host and port of the SNMP settings. Called on the event thread, start and stop do
 * their work on a worker thread and report "starting"/"stopping" (neither running nor stopped)
 * meanwhile; elsewhere they work at once.
 */
public final class SnmpServerManager {
    private final AppSettings services;
    private final LoggerMulticast dialogs;
    private final AppInfo owner;
    private final SettingsFile settings;
    private final EventBroadcaster broadcaster;
    private final ExecutorService executor;
    private final TraceLogger modbusTrace;
    private SnmpListener listener;
    private ConnectionState state;

    /** The live responder, null while stopped. */
    SnmpCommandResponder agent;
    /** SNMP request tracing. */
    final ValueHolder snmpTracing;
    /** Modbus frame tracing. */
    final ValueHolder modbusTracing;

    public SnmpServerManager(AppSettings services, LoggerMulticast dialogs, AppInfo owner,
            boolean autoStart, boolean debug, SettingsFile settings) {
        this.services = services;
        this.dialogs = dialogs;
        this.owner = owner;
        this.settings = settings;
        // Sets SNMP4J's process-wide log factory, so the library's own logging goes to the dialogs
        // for the whole program, not just this manager.
        LogFactory.setLogFactory(new SnmpLogFactory(dialogs, debug));
        broadcaster = new EventBroadcaster();
        // One thread listens; the others answer requests and run start/stop for the event thread.
        executor = new ManagedExecutor(4);
        snmpTracing = services.getSnmpSettings().getTracer();
        snmpTracing.addListener(new SnmpTracingListener(this));
        ValueHolder tracing = services.getModbusSettings().getTracing();
        // A separate holder seeded with the current value; the Modbus trace logger below reads
        // this copy rather than the settings holder.
        modbusTracing = new ValueHolder(tracing.getValue());
        tracing.addListener(new BooleanSyncListener(this, tracing));
        modbusTrace = new TraceLogger() {
            @Override
            public boolean isEnabled() {
                return Boolean.TRUE.equals(modbusTracing.getValue());
            }

            @Override
            public void log(String timestamp, String line) {
                // A null timestamp logs the line alone; otherwise the timestamp and a space come
                // first.
                SnmpServerManager.this.dialogs.trace(timestamp == null ? line : timestamp + " " + line);
            }
        };
        // The same four flags setState(false, true) would build, but set without firing an event.
        state = new ConnectionState(false, true, false, true);
    }

    public void start() {
        if (EventQueue.isDispatchThread()) {
            // Announces the in-between state at once, before the worker thread takes up the start.
            setState(false, false);
            executor.execute(new AgentStartTask(this));
            return;
        }
        synchronized (this) {
            // A start while already running builds nothing and only re-announces the running
            // state.
            if (listener == null) {
                SnmpSettings snmp = services.getSnmpSettings();
                USM usm = snmp.getUsm();
                // Rebuilt on every start: the responder takes the users as they are now.
                SnmpCommandResponder responder = new SnmpCommandResponder(usm, dialogs,
                    snmp.getWritableUsers(), new SystemMib(owner, usm),
                    new ModbusMibAccess(services, dialogs),
                    new ConstantMib(services.getConstantSettings()));
                responder.setDebug(Boolean.TRUE.equals(snmpTracing.getValue()));
                // The boot count is incremented and saved before the listener is tried, so a
                // failed start still uses up a boot.
                int boots = snmp.incrementEngineBoots();
                settings.saveCurrent();
                for (ModbusAgent a : services.getModbusSettings().getAgents()) {
                    a.setTraceLogger(modbusTrace);
                }
                InterfaceList target = snmp.getInterfaces();
                // Any transport type other than "tcp", including null, selects false.
                SnmpListener l = new SnmpListener("tcp".equals(target.getType()),
                    target.getHost(), target.getPort(), responder, usm, snmp.getEngineId(),
                    boots, executor);
                try {
                    l.start();
                    // Kept only after start succeeds, so after a failure both stay null and the
                    // state below reports stopped.
                    listener = l;
                    agent = responder;
                    dialogs.info(null, "SNMP agent started on " + target.getType() + " port "
                        + target.getPort());
                } catch (AppException ex) {
                    // The failure is reported with its code and not rethrown.
                    dialogs.error(ex.getCode(), ex.getMessage());
                }
            }
            setState(listener != null, listener == null);
        }
    }

    public void stop() {
        if (EventQueue.isDispatchThread()) {
            // Closing a serial session refuses the event thread.
            setState(false, false);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs stop again on the worker, where the dispatch check fails and the
                    // synchronized branch does the work.
                    stop();
                }
            });
            return;
        }
        synchronized (this) {
            if (listener != null) {
                listener.stop();
                listener = null;
                // A null agent makes SnmpTracingListener ignore tracing changes until the next
                // start.
                agent = null;
                for (ModbusAgent a : services.getModbusSettings().getAgents()) {
                    a.closeSession();
                }
                dialogs.info(null, "SNMP agent stopped");
            }
            // Reports stopped even when nothing was running.
            setState(false, true);
        }
    }

    private void setState(boolean running, boolean stopped) {
        // Each argument fills two of the four flags, so setState(false, false) gives all four
        // false.
        ConnectionState s = new ConnectionState(running, stopped, running, stopped);
        synchronized (this) {
            // Written under the same monitor that getState reads under, so other threads see the
            // newest snapshot.
            state = s;
        }
        broadcaster.fireEvent(s);
    }

    public synchronized ConnectionState getState() {
        return state;
    }

    public void addListener(ConnectionStateListener listener) {
        broadcaster.addListener(listener);
    }
}
