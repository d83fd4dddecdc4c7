/*
 * Holds the SNMPv3 agent settings: a USM user table tied to a local engine ID, per-user write
 * permissions, the engine boot count, a tracing flag and the interface list, and writes all of
 * them as XML. The constructor also changes process-wide SNMP4J state, namely the OID text format,
 * the registered security protocols and the security models, so each new instance repeats those
 * registrations.
 */
package uk.co.norrotec.modsnmp;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.SNMP4JSettings;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.security.UsmUserEntry;
import org.snmp4j.smi.OctetString;

import snmp.agent.AuthProtocol;
import snmp.agent.PrivacyProtocol;
import snmp.agent.UsmStatsOidFormat;
import snmp.agent.Utf8Codec;
import events.ChangeNotifier;
import uk.co.norrotec.util.ValueHolder;
import xml.config.XmlBodyWriter;
import xml.config.XmlWriter;

public final class SnmpSettings implements XmlBodyWriter {
  final USM usm;
  /**
   * Maps the UTF-8 user name, as an OctetString, to a Boolean write permission; being a TreeMap,
   * it keeps names ordered.
   */
  final Map writableUsers;
  final ValueHolder tracer;
  byte[] engineId;
  int engineBoots;
  final InterfaceList interfaces;
  final ChangeNotifier observers;
  
  public SnmpSettings () {
    SNMP4JSettings.setOIDTextFormat(new UsmStatsOidFormat());
    tracer = new ValueHolder(false);
    // Each instance starts with a freshly generated local engine ID, which setEngineId can replace
    // later.
    engineId = MPv3.createLocalEngineID();
    engineBoots = 0;
    // Registers MD5 and SHA for authentication and DES, 3DES and AES-128/192/256 for privacy in
    // the shared SecurityProtocols instance, so users with any of these protocols can be added.
    SecurityProtocols protocols = SecurityProtocols.getInstance();
    protocols.addAuthenticationProtocol(new AuthMD5());
    protocols.addAuthenticationProtocol(new AuthSHA());
    protocols.addPrivacyProtocol(new PrivDES());
    protocols.addPrivacyProtocol(new Priv3DES());
    protocols.addPrivacyProtocol(new PrivAES128());
    protocols.addPrivacyProtocol(new PrivAES192());
    protocols.addPrivacyProtocol(new PrivAES256());
    // The last argument is the USM's starting engine-boots value.
    usm = new USM(SecurityProtocols.getInstance(), new OctetString(engineId), 0);
    SecurityModels.getInstance().addSecurityModel(usm);
    writableUsers = new TreeMap();
    interfaces = new InterfaceList();
    observers = new ChangeNotifier();
  }

  public USM getUsm() {
    return usm;
  }

  public Map getWritableUsers() {
    return writableUsers;
  }

  public UsmUserEntry getUser (String user) {
    // The lookup uses the current engine ID and the UTF-8 form of the name.
    return usm.getUser(new OctetString(engineId), Utf8Codec.encodeUtf8(user));
  }

  /**
   * An empty password becomes a null passphrase for its protocol. The user is stored under the
   * current engine ID, and the write permission is kept separately under the same UTF-8 name, so
   * adding a name again overwrites its permission.
   */
  public void addUser (
    String name, AuthProtocol authProtocol, String authPassword,
    PrivacyProtocol privProtocol, String privPassword, boolean mayWrite
  ) {
    OctetString userName = Utf8Codec.encodeUtf8(name);
    UsmUser user = new UsmUser(
      userName, 
      authProtocol.getOid(), 
      authPassword.equals("") ? null : Utf8Codec.encodeUtf8(authPassword),
      privProtocol.getOid(), 
      privPassword.equals("") ? null : Utf8Codec.encodeUtf8(privPassword));
    usm.addUser(userName, new OctetString(engineId), user);
    writableUsers.put(userName, mayWrite);
  }

  /**
   * Only the USM entry is removed; the name's write permission stays in writableUsers.
   */
  public void removeUser(UsmUserEntry user) {
    usm.removeUser(user.getEngineID(), user.getUserName());
  }

  public void removeAllUsers() {
    usm.removeAllUsers();
  }

  public ValueHolder getTracer() {
    return tracer;
  }
  
  /**
   * Returns a copy, so callers cannot alter the stored ID.
   */
  public byte[] getEngineId() {
    return engineId.clone();
  }

  /**
   * Pre-increments: starting from 0, the first call returns 1.
   */
  public int incrementEngineBoots () {
    return ++engineBoots;
  }

  public void setEngineId(byte[] newId) {
    // Nothing happens when the new ID equals the current one byte for byte; otherwise matching
    // users are removed under the old ID before the new ID is stored.
    if (!Arrays.equals(newId, engineId)) {
      for (Object userEntry: usm.getUserTable().getUserEntries()) {
        UsmUserEntry entry = (UsmUserEntry)userEntry;
        UsmUser user = entry.getUsmUser();

        // Only remove entries that have an authentication protocol
        if (user.getAuthenticationProtocol() != null) {
          usm.removeUser(new OctetString(engineId), user.getSecurityName());
        }
      }
      // Copied so that later changes to the caller's array do not alter the stored ID.
      engineId = newId.clone();
    }
  }
  
  public InterfaceList getInterfaces() {
    return interfaces;
  }
  
  /**
   * Writes the tracing flag, engine ID, boot count and interfaces, then one user element per USM
   * entry with its name, protocol names, any keys present, and mayWrite only when a permission was
   * recorded for that name.
   */
  @Override
  public void writeContent(XmlWriter xml) {
    xml.writeBooleanElement("tracing", (Boolean)tracer.getValue());
    xml.writeBytesElement("engineId", engineId);
    xml.writeLongElement("engineBoots", engineBoots);
    xml.writeElement("interface", interfaces);

    xml.startElement("users");
    for (Object entryObj: usm.getUserTable().getUserEntries()) {
      xml.startElement("user");
      UsmUserEntry entry = (UsmUserEntry)entryObj;
      UsmUser user = entry.getUsmUser();
      xml.writeTextElement("name", Utf8Codec.decodeUtf8(entry.getUserName()));
      xml.writeTextElement(
        "authProtocol",
        AuthProtocol.fromOid(user.getAuthenticationProtocol()).toString());
      byte[] authenticationKey = entry.getAuthenticationKey();
      if (authenticationKey != null) {
        xml.writeBytesElement("authKey", authenticationKey);
      }
      xml.writeTextElement(
        "privProtocol",
        PrivacyProtocol.fromOid(user.getPrivacyProtocol()).toString());
      byte[] privacyKey = entry.getPrivacyKey();
      if (privacyKey != null) {
        xml.writeBytesElement("privKey", privacyKey);
      }
      Boolean mayWrite = (Boolean)writableUsers.get(entry.getUserName());
      if (mayWrite != null) {
        xml.writeBooleanElement("mayWrite", mayWrite);
      }
      xml.endElement("user");
    }
    xml.endElement("users");
  }
}
