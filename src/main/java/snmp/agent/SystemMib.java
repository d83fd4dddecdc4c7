/*
 * Serves the read-only system group (1.3.6.1.2.1.1) from a map of OID to value filled at
 * construction. get looks up an exact OID and refreshes sysUpTime first. getNext walks the map's
 * ascending keys to find the successor of an OID. validate and commit always reject writes with
 * notWritable.
 */
package snmp.agent;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

import app.comms.AppInfo;

/**
 * MIB implementation of system group objects
 */
public final class SystemMib implements MibModel {

    private final USM usm;
    private final Map values;
    private final OID systemOid;

    public SystemMib(AppInfo info, USM usm) {
	this.usm = usm;
	// A TreeMap keeps the keys in OID order, which getNext relies on to find the next object in
	// sequence.
	values = new TreeMap();
	systemOid = new OID(new int[] { 1, 3, 6, 1, 2, 1, 1 });
	values.put(SnmpConstants.sysDescr,
		   Utf8Codec.encodeUtf8(info.getName() + " V" + info.getVersion()));
	// If the local host name cannot be resolved, sysName is still stored, so the object stays
	// present for get and getNext.
	try {
	    values.put(SnmpConstants.sysName,
		       Utf8Codec.encodeUtf8(InetAddress.getLocalHost().getHostName()));
	}
	catch (UnknownHostException ex) {
	    values.put(SnmpConstants.sysName, Utf8Codec.encodeUtf8(""));
	}
	values.put(SnmpConstants.sysObjectID,
		   new OID(new int[] { 1, 3, 6, 1, 4, 1, 34171, 1, 35}));
	values.put(SnmpConstants.sysContact, Utf8Codec.encodeUtf8(""));
	values.put(SnmpConstants.sysLocation, Utf8Codec.encodeUtf8(""));
	values.put(SnmpConstants.sysServices, new Integer32(0x48));
	values.put(SnmpConstants.sysUpTime,
		   new TimeTicks(100L * usm.getEngineTime()));
    }

    public final String getName() {
	return "System";
    }

    public final boolean handles(OID oid) {
	return oid.startsWith(systemOid);
    }

    public final Variable get(OID oid) {
	Variable value;

	// This is recomputed on every get so uptime advances. Engine time counts seconds and TimeTicks
	// counts hundredths, so 42 s becomes 4200 ticks.
	values.put(SnmpConstants.sysUpTime,
		   new TimeTicks(100L * usm.getEngineTime()));
	value = (Variable) values.get(oid);
	if (value == null)
	    return Null.noSuchObject;
	return value;
    }

    public final void validate(OID oid, Variable value)
	throws SnmpErrorException {
	// 17 = notWritable
	throw new SnmpErrorException(SnmpConstants.SNMP_ERROR_NOT_WRITEABLE);
    }

    public final void commit(OID oid, Variable value)
	throws SnmpErrorException {
	// 17 = notWritable
	throw new SnmpErrorException(SnmpConstants.SNMP_ERROR_NOT_WRITEABLE);
    }

    public final OID getNext(OID oid) {
	Iterator oids;
	OID candidate;

	oids = values.keySet().iterator();
	// Returns the first stored OID strictly greater than the argument, or null past the last one.
	// An OID between two keys yields the higher key.
	for (;;) {
	    if (!oids.hasNext())
		return null;
	    candidate = (OID) oids.next();
	    if (candidate.compareTo(oid) > 0)
		return candidate;
	}
    }

}
