/*
 * SNMP4J log factory that returns a new SnmpLogAdapter for each requested class or name. Every
 * adapter shares one application Logger and one debug flag, and the class or name is not used.
 */
package snmp.agent;

import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;

import uk.co.norrotec.util.Logger;

public final class SnmpLogFactory extends LogFactory {

    private Logger context;

    private final boolean debugEnabled;

    public SnmpLogFactory(Logger context, boolean debugEnabled) {
	this.context = context;
	this.debugEnabled = debugEnabled;
    }

    protected final LogAdapter createLogger(@SuppressWarnings("rawtypes")Class cls) {
	return new SnmpLogAdapter(context, debugEnabled);
    }

    protected final LogAdapter createLogger(String name) {
	return new SnmpLogAdapter(context, debugEnabled);
    }
}
