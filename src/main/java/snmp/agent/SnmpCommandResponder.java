/*
 * Answers SNMP GET, GETNEXT, GETBULK, SET and INFORM requests by routing each variable binding to
 * the first MibModel that claims its OID. processPdu checks the requesting user against a
 * name-keyed copy of the USM user table, builds a response through buildResponse and the per-type
 * handlers, turns any SnmpErrorException into an error response (mapping SNMPv2 codes to SNMPv1
 * ones for v1 requests), caps its size and returns it through the event's message dispatcher.
 * processPdu is synchronized, so one responder instance handles requests one at a time.
 */
package snmp.agent;

import java.util.HashMap;
import java.util.Map;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.event.CounterEvent;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUserEntry;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

import uk.co.norrotec.util.Logger;

public class SnmpCommandResponder implements CommandResponder {
    /**
     * Filled once in the constructor from the USM user table, keyed by OctetString user name;
     * users added to the USM afterwards are not seen here.
     */
    private final Map usersByName;
    /**
     * Searched in array order, so when several models claim the same OID the earliest one wins in
     * findModel.
     */
    private final MibModel[] models;
    private final Logger log;
    private boolean debug;
    /**
     * Maps user name to a Boolean write permission; processPdu unboxes it, so every user that can
     * pass checkUser must have an entry.
     */
    private final Map userFlags;

    public SnmpCommandResponder(USM usm, Logger log, Map userFlags,
            MibModel... models)
    {
        this.models = models;
        this.log = log;
        this.userFlags = userFlags;
        usersByName = new HashMap();
        // Keys are the entries' OctetString user names, which is why checkUser wraps the security
        // name in an OctetString before looking it up.
        for (Object o : usm.getUserTable().getUserEntries()) {
            UsmUserEntry e = (UsmUserEntry)o;
            usersByName.put(e.getUserName(), e);
        }
        debug = false;
    }

    /**
     * Gates only the trace output; findModel and findNextModel log through log.debug regardless of
     * this flag.
     */
    public final void setDebug(boolean debug) {
        this.debug = debug;
    }

    private void trace(String tag, String msg) {
        if (debug) {
            log.trace(tag + " " + msg);
        }
    }

    /**
     * Clones the request so the response keeps its PDU class and version-specific fields. With
     * copyVars the bindings are dropped so handlers can add fresh ones; without it the request's
     * bindings are echoed back, as SET, INFORM and error responses do.
     */
    private static PDU createResponse(PDU request, boolean copyVars) {
        PDU response = (PDU) request.clone();
        if (copyVars) {
            response.clear();
            // The request ID is copied back after clear() so the manager can still match the reply
            // to its request.
            response.setRequestID((Integer32) request.getRequestID().clone());
        }
        response.setType(PDU.RESPONSE);
        response.setErrorStatus(SnmpConstants.SNMP_ERROR_SUCCESS);
        response.setErrorIndex(0);
        return response;
    }

    /**
     * Searches all models for one that handles the specified
     * OID.
     * @param oid   OID to search for.
     * @return the model that handles the OID, or null if there is none.
     */
    private MibModel findModel(OID oid) {
        log.debug("findModel " + oid);
        for (MibModel model : models) {
            if (model.handles(oid)) {
                log.debug("    " + model.getName());
                return model;
            }
        }
        log.debug("    null");
        return null;
    }

    /**
     * Searches all models, finding the model with the lexicographically first
     * OID after the supplied OID.
     * @param oid   OID to search for.
     * @return the model that handles the smallest OID that is greater
     * than the specified OID, or null if there is none.
     */
    private MibModel findNextModel(OID oid) {
        log.debug("findNextModel " + oid);
        MibModel res = null;
        OID fnoid = null;
        for (MibModel model : models) {
            OID noid = model.getNext(oid);
            if (noid == null) {
                continue;
            }
            // Only a strictly smaller candidate replaces the current one, so on equal OIDs the
            // earlier model stays; e.g. candidates 1.3.6.1.2.1.2.1.0 then 1.3.6.1.2.1.1.1.0 leave
            // the second model chosen.
            if ((res == null) || (noid.compareTo(fnoid) < 0)) {
                log.debug("       " + model.getName() + " " + noid);
                res = model;
                fnoid = noid;
            }
        }
        if (res == null) {
            log.debug("    null");
        } else {
            log.debug("    " + res.getName() + " " + fnoid);
        }
        return res;
    }

    /**
     * Adds one binding per request binding, in order. vbIndex is 1-based as SNMP error indexes
     * are, and any SnmpErrorException from a model is rethrown with the index of the binding being
     * processed, so the first failure aborts the whole GET.
     */
    private PDU handleGet(PDU pdu) throws SnmpErrorException {
        PDU response = createResponse(pdu, true);
        VariableBinding[] varbinds = pdu.toArray();
        int vbIndex = 1;
        {
            String cmd = "GET";
            if (varbinds.length > 0) {
                cmd += " " + varbinds[0].getOid();
            }
            if (varbinds.length > 1) {
                cmd += " ...";
            }
            trace("S<", cmd);
        }
        for (VariableBinding vb : varbinds) {
            try {
                OID oid = vb.getOid();
                MibModel model = findModel(oid);
                // Under v2c and v3 an unclaimed OID is answered with the noSuchObject exception
                // value inside a normal response rather than an error.
                Variable value = (model == null) ? Null.noSuchObject
                        : model.get(oid);
                // SNMPv1 has neither Counter64 nor exception values, so either one turns the whole
                // request into a noSuchName error at this binding.
                if (pdu instanceof PDUv1) {
                    if (value instanceof Counter64) {
                        throw new SnmpErrorException(SnmpConstants.SNMP_ERROR_NO_SUCH_NAME,
                                vbIndex);
                    }
                    if ((value == Null.noSuchObject) || (value == Null.noSuchInstance)) {
                        throw new SnmpErrorException(SnmpConstants.SNMP_ERROR_NO_SUCH_NAME,
                                vbIndex);
                    }
                }
                response.add(new VariableBinding(oid, value));
            } catch (SnmpErrorException ex) {
                throw new SnmpErrorException(ex.getErrorStatus(), vbIndex);
            }
            ++vbIndex;
        }
        return response;
    }

    /**
     * Each binding is answered with the smallest OID after it across all models, paired with that
     * OID's value.
     */
    private PDU handleGetNext(PDU pdu) throws SnmpErrorException {
        PDU response = createResponse(pdu, true);
        VariableBinding[] varbinds = pdu.toArray();
        int vbIndex = 1;
        {
            String cmd = "GETNEXT";
            if (varbinds.length > 0) {
                cmd += " " + varbinds[0].getOid();
            }
            if (varbinds.length > 1) {
                cmd += " ...";
            }
            trace("S<", cmd);
        }
        for (VariableBinding vb : varbinds) {
            try {
                OID oid = vb.getOid();
                MibModel model = findNextModel(oid);
                // findNextModel only picks the model; its getNext is asked again here to get the
                // OID itself.
                OID nextOid = (model == null) ? null
                        : model.getNext(oid);
                // Nothing follows anywhere: v1 fails with noSuchName, later versions return
                // endOfMibView under the requested OID.
                if (nextOid == null) {
                    if (pdu instanceof PDUv1) {
                        throw new SnmpErrorException(SnmpConstants.SNMP_ERROR_NO_SUCH_NAME,
                                vbIndex);
                    } else {
                        response.add(new VariableBinding(oid,
                                Null.endOfMibView));
                    }
                } else {
                    Variable value = model.get(nextOid);
                    if (pdu instanceof PDUv1) {
                        if (value instanceof Counter64) {
                            // v1 pdu doesn't permit Counter64s, skip them.
                            while (value instanceof Counter64) {
                                model = findNextModel(nextOid);
                                nextOid = (model == null) ? null
                                        : model.getNext(nextOid);
                                if (nextOid == null) {
                                    throw new SnmpErrorException(
                                            SnmpConstants.SNMP_ERROR_NO_SUCH_NAME,
                                            vbIndex);
                                }
                                value = model.get(nextOid);
                            }
                        }
                    }
                    response.add(new VariableBinding(nextOid, value));
                }
            } catch (SnmpErrorException ex) {
                throw new SnmpErrorException(ex.getErrorStatus(), vbIndex);
            }
            ++vbIndex;
        }
        return response;
    }

    /**
     * Two passes over the bindings: every one is validated before any is committed, so a bad value
     * in the third binding leaves the first two unwritten. The response echoes the request's
     * bindings on success.
     */
    private PDU handleSet(PDU pdu) throws SnmpErrorException {
        PDU response = createResponse(pdu, false);
        VariableBinding[] varbinds = pdu.toArray();
        {
            String cmd = "SET";
            if (varbinds.length > 0) {
                cmd += " " + varbinds[0].getOid() + " "
                        + varbinds[0].getVariable();
            }
            if (varbinds.length > 1) {
                cmd += " ...";
            }
            trace("S<", cmd);
        }

        // Run through the varbinds, checking that the values can be
        // written.
        int vbIndex = 1;
        for (VariableBinding vb : varbinds) {
            OID oid = vb.getOid();
            Variable value = vb.getVariable();
            if ((pdu instanceof PDUv1) && (value instanceof Counter64)) {
                // v1 pdu doesn't permit Counter64s, terminate now without
                // response.
                return null;
            }
            MibModel model = findModel(oid);
            // An OID no model claims is refused as noAccess, which buildResponse maps to
            // noSuchName for v1.
            if (model == null) {
                throw new SnmpErrorException(SnmpConstants.SNMP_ERROR_NO_ACCESS,
                        vbIndex);
            }
            try {
                model.validate(oid, value);
            } catch (SnmpErrorException ex) {
                throw new SnmpErrorException(ex.getErrorStatus(), vbIndex);
            }
            ++vbIndex;
        }

        // Run through the varbinds again, writing the values.
        vbIndex = 1;
        for (VariableBinding vb : varbinds) {
            OID oid = vb.getOid();
            Variable value = vb.getVariable();
            // Repeats the lookup of the validate pass, which already proved a model exists for
            // this OID.
            MibModel model = findModel(oid);
            assert(model != null);
            try {
                model.commit(oid, value);
            } catch (SnmpErrorException ex) {
                int errorStatus = ex.getErrorStatus();
                // undoFailed on the first binding becomes commitFailed because nothing had been
                // written before it; on a later binding it keeps undoFailed and the index is set
                // to 0, as undoFailed carries no binding index.
                if (errorStatus == SnmpConstants.SNMP_ERROR_UNDO_FAILED) {
                    if (vbIndex == 1) {
                        errorStatus = SnmpConstants.SNMP_ERROR_COMMIT_FAILED;
                    } else {
                        vbIndex = 0;
                    }
                }
                throw new SnmpErrorException(errorStatus, vbIndex);
            }
            ++vbIndex;
        }

        return response;
    }

    /**
     * Dispatches on request type and turns any SnmpErrorException into an error response that
     * echoes the request's bindings. Returns null when no reply should go out: unhandled PDU
     * types, a v1 SET carrying a Counter64, or a model that was interrupted.
     */
    private PDU buildResponse(PDU pdu, boolean writable, int maxSize) {
        PDU response;
        try {
            switch (pdu.getType()) {
                case PDU.GET:
                    // GET request
                    response = handleGet(pdu);
                    break;

                case PDU.GETNEXT:
                    // GETNEXT request
                    response = handleGetNext(pdu);
                    break;

                case PDU.GETBULK:
                    // GETBULK request provided by SNMPv2
                    // Run through non-repeat request
                    response = createResponse(pdu, true);
                    int nonRepeaters = pdu.getNonRepeaters();
                    int maxRepetitions = pdu.getMaxRepetitions();
                    VariableBinding[] varbinds = pdu.toArray();
                    {
                        String cmd = "GETBULK " + nonRepeaters + " "
                                + maxRepetitions;
                        if (varbinds.length > 0) {
                            cmd += " " + varbinds[0].getOid();
                        }
                        if (varbinds.length > 1) {
                            cmd += " ...";
                        }
                        trace("S<", cmd);
                    }
                    // The first successor of every requested OID is computed up front; oids[i]
                    // stays null when nothing follows varbinds[i].
                    OID[] oids = new OID[varbinds.length];
                    for (int i = 0; i < varbinds.length; ++i) {
                        OID oid = varbinds[i].getOid();
                        MibModel model = findNextModel(oid);
                        oids[i] = (model == null) ? null
                                : model.getNext(oid);
                    }
                    // The first nonRepeaters bindings each get a single successor; e.g.
                    // nonRepeaters 1 with three bindings answers binding 1 here and repeats
                    // bindings 2 and 3 below.
                    for (int i = 1; (i <= nonRepeaters)
                            && (i <= varbinds.length); i++) {
                        OID oid = oids[i-1];
                        if (oid == null) {
                            VariableBinding vb = varbinds[i-1];
                            response.add(new VariableBinding(vb.getOid(),
                                    Null.endOfMibView));
                        } else {
                            MibModel model = findModel(oid);
                            assert(model != null);
                            response.add(new VariableBinding(oid,
                                    model.get(oid)));
                        }
                        // Once the encoded size passes maxSize, trim() removes the last binding
                        // and the partial response goes back as it is.
                        if (response.getBERLength() > maxSize) {
                            response.trim();
                            return response;
                        }
                    }
                    // Run through the repeating table
                    for (int i = 0; i < maxRepetitions; i++) {
                        // if no more variables have been requested abort
                        boolean abort = true;
                        // Each repetition adds one row, one binding per repeating request OID,
                        // then moves that OID on to its own successor for the next row.
                        for (int j = nonRepeaters+1; j <= varbinds.length; j++) {
                            OID oid = oids[j-1];
                            if (oid == null) {
                                VariableBinding vb = varbinds[j-1];
                                response.add(new VariableBinding(vb.getOid(),
                                        Null.endOfMibView));
                            } else {
                                MibModel model = findModel(oid);
                                assert(model != null);
                                response.add(new VariableBinding(oid,
                                    model.get(oid)));
                                // we found an oid, retry next loop
                                abort = false;
                                MibModel nextModel = findNextModel(oid);
                                oids[j-1] = (nextModel == null) ? null
                                        : nextModel.getNext(oid);
                            }
                            if (response.getBERLength() > maxSize) {
                                response.trim();
                                return response;
                            }
                        }
                        // Stops once no repeater found a value in this row; e.g. one repeater over
                        // three OIDs with maxRepetitions 10 yields the three values, then one
                        // endOfMibView, then stops.
                        if (abort) {
                            break;
                        }
                    }
                    break;

                case PDU.SET:
                    // A user whose write flag is false gets authorizationError, reported as
                    // noSuchName under v1.
                    if (!writable) {
                        throw new SnmpErrorException(SnmpConstants.SNMP_ERROR_AUTHORIZATION_ERROR);
                    }
                    response = handleSet(pdu);
                    break;

                case PDU.INFORM:
                    {
                        String cmd = "INFORM";
                        trace("S<", cmd);
                    }
                    // INFORM is acknowledged by echoing its bindings without consulting any model.
                    response = createResponse(pdu, false);
                    break;

                default:
                    // Other PDU types get no reply at all.
                    response = null;
                    {
                        String cmd = "REQUEST " + pdu.getType();
                        trace("S<", cmd);
                    }
                    break;
            }
        } catch (SnmpErrorException ex) {
            int errorStatus = ex.getErrorStatus();
            int errorIndex = ex.getErrorIndex();
            if (pdu instanceof PDUv1) {
                // Map SNMPv2 error status to SNMPv1 error status
                switch (errorStatus) {
                    case SnmpConstants.SNMP_ERROR_NO_ACCESS:
                    case SnmpConstants.SNMP_ERROR_NO_CREATION:
                    case SnmpConstants.SNMP_ERROR_AUTHORIZATION_ERROR:
                    case SnmpConstants.SNMP_ERROR_NOT_WRITEABLE:
                    case SnmpConstants.SNMP_ERROR_INCONSISTENT_NAME:
                        errorStatus = SnmpConstants.SNMP_ERROR_NO_SUCH_NAME;
                        break;
                    case SnmpConstants.SNMP_ERROR_WRONG_TYPE:
                    case SnmpConstants.SNMP_ERROR_WRONG_LENGTH:
                    case SnmpConstants.SNMP_ERROR_WRONG_ENCODING:
                    case SnmpConstants.SNMP_ERROR_WRONG_VALUE:
                    case SnmpConstants.SNMP_ERROR_INCONSISTENT_VALUE:
                        errorStatus = SnmpConstants.SNMP_ERROR_BAD_VALUE;
                        break;
                    case SnmpConstants.SNMP_ERROR_RESOURCE_UNAVAILABLE:
                    case SnmpConstants.SNMP_ERROR_COMMIT_FAILED:
                    case SnmpConstants.SNMP_ERROR_UNDO_FAILED:
                        errorStatus = SnmpConstants.SNMP_ERROR_GENERAL_ERROR;
                        break;
                }
            }
            // The error response keeps the request's bindings and carries the status with its
            // 1-based binding index, or 0 when none applies.
            response = createResponse(pdu, false);
            response.setErrorStatus(errorStatus);
            response.setErrorIndex(errorIndex);
        } catch (Exception ex) {
            // Models may throw InterruptedException without declaring it.
            if (!(ex instanceof InterruptedException)) {
                throw ex;
            }
            // Catching the exception cleared the interrupt flag, so it is set again for the worker
            // thread, and no reply is sent.
            Thread.currentThread().interrupt();
            return null;
        }
        return response;

    }

    /**
     * Logs a one-line summary of the outgoing PDU, then returns it with the message processing
     * model, security parameters, size limit and state reference of the incoming event, so it goes
     * back through the same version and security context. A send failure is logged, not thrown.
     */
    private void sendResponse(CommandResponderEvent event, PDU response) {
        if (response.getErrorStatus() == PDU.noError) {
            String cmd = "RESPONSE";
            if (response.getType() == PDU.REPORT) {
                cmd = "REPORT";
            }
            VariableBinding[] varbinds = response.toArray();
            if (varbinds.length > 0) {
                cmd += " " + varbinds[0].getOid() + " "
                        + varbinds[0].getVariable();
            }
            if (varbinds.length > 1) {
                cmd += " ...";
            }
            trace("S>", cmd);
        } else {
            String cmd = response.getErrorStatusText() + " : "
                    + response.getErrorIndex();
            trace("S>", cmd);
        }
        try {
            MessageDispatcher dispatcher = event.getMessageDispatcher();
            dispatcher.returnResponsePdu(event.getMessageProcessingModel(),
                    event.getSecurityModel(),
                    event.getSecurityName(),
                    event.getSecurityLevel(),
                    response, event.getMaxSizeResponsePDU(),
                    event.getStateReference(), null);
        } catch (MessageException ex) {
            log.error(null, "Error when sending response: "
                    + uk.co.norrotec.util.ExceptionUtil.getMessage(ex));
        }
    }

    /**
     * Answers with a REPORT PDU carrying one USM statistics counter binding, which is how
     * checkUser refuses a security level the user is not set up for.
     */
    private void sendReport(CommandResponderEvent event, PDU pdu,
            OID oid) {
        // Do nothing if not reportable
        if (!event.getStateReference().isReportable()) {
            return;
        }
        // The event only pairs the counter OID with a value for the binding; it is not dispatched
        // to any listener here.
        CounterEvent ce = new CounterEvent(this, oid);
        VariableBinding report = new VariableBinding(ce.getOid(),
                ce.getCurrentValue());

        PDU responsePdu = (PDU) pdu.clone();
        responsePdu.clear();
        responsePdu.setRequestID((Integer32) pdu.getRequestID().clone());
        responsePdu.setType(PDU.REPORT);
        responsePdu.setErrorStatus(SnmpConstants.SNMP_ERROR_SUCCESS);
        responsePdu.setErrorIndex(0);
        responsePdu.add(report);

        sendResponse(event, responsePdu);
    }

    /**
     * Search the USM for the user named in the event.
     * @param event Command Responder Event.
     * @return the user entry. returns null if no user entry
     * found, or security level is too low. Upon return null,
     * a report may already have been sent, so no
     * further processing should be performed.
     * @exception IllegalStateException If user not found in USM
     * and using USM, fatal error in application.
     */
    private UsmUserEntry checkUser(CommandResponderEvent event) {
        PDU pdu = event.getPDU();
        int securityModel = event.getSecurityModel();
        int securityLevel = event.getSecurityLevel();
        OctetString userName = new OctetString(event.getSecurityName());
        UsmUserEntry user = (UsmUserEntry)usersByName.get(userName);
        if (securityModel == MPv3.ID) {
            if (user == null) {
                throw new IllegalStateException("No user when using USM");
            }
            // Level 1 - noAuthNoPriv
            if (securityLevel == SecurityLevel.NOAUTH_NOPRIV) {
                // Do nothing if auth protocol is not NONE
                if (user.getUsmUser().getAuthenticationProtocol() != null) {
                    sendReport(event, pdu,
                        SnmpConstants.usmStatsUnsupportedSecLevels);
                    return null;
                }
            }
            // Level 2 - authNoPriv or Level 1 - noAuthNoPriv
            if ((securityLevel == SecurityLevel.NOAUTH_NOPRIV)
                    || (securityLevel == SecurityLevel.AUTH_NOPRIV)) {
                // Do nothing if privacy protocol is not NONE
                if (user.getUsmUser().getPrivacyProtocol() != null) {
                    sendReport(event, pdu,
                            SnmpConstants.usmStatsUnsupportedSecLevels);
                    return null;
                }
            }
        } else {
            // For v1 and v2c the security name must match a USM user that has no authentication
            // protocol; otherwise the request is dropped silently, with no report.
            if ((user == null) || (user.getUsmUser()
                    .getAuthenticationProtocol() != null)) {
                return null;
            }
        }

        return user;
    }

    /**
     * Entry point for every request the dispatcher hands over: authorizes the user, builds the
     * response with that user's write permission, checks its size and sends it.
     */
    @Override
    public synchronized void processPdu(CommandResponderEvent event) {
        PDU request = event.getPDU();
        if (request == null) {
            return;
        }

        // Marked processed before the user checks, so requests dropped or answered with a report
        // also count as handled.
        event.setProcessed(true);
        UsmUserEntry user = checkUser(event);
        if (user == null) {
            return;
        }
        // Throws if userFlags has no entry for this user, so the map must cover every user of the
        // USM.
        boolean writable = (Boolean)userFlags.get(user.getUserName());

        // Check if this response will fit the requested maximum size
        int maxSizeResponsePDU = event.getMaxSizeResponsePDU();
        // Caps the allowed size; e.g. a manager offering 65535 bytes gets 1472, one offering 484
        // keeps 484.
        if (maxSizeResponsePDU > 1472) {
            // send it using a maximum of 1472 bytes.
            maxSizeResponsePDU = 1472;
        }
        PDU response = buildResponse(request, writable, maxSizeResponsePDU);
        if (response == null) {
            return;
        }
        // GET, GETNEXT and SET do not trim as they go, so a response still too large is replaced
        // by an empty one with status tooBig.
        if (response.getBERLength() > maxSizeResponsePDU) {
            response = createResponse(request, true);
            response.setErrorStatus(PDU.tooBig);
        }
        sendResponse(event, response);
    }

}
