/*
 * Gathers one SNMP USM user's settings from configuration sub-elements, then registers that user.
 * createChild gives each known sub-element an option whose setter writes into this object's
 * package-visible fields. setValue needs those fields already filled, so the sub-elements must be
 * handled first. It checks them, builds a UsmUser with the owner's engine ID, adds it to the
 * owner's USM and records the write permission in a separate map.
 */
package uk.co.norrotec.modsnmp;

import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OctetString;

import snmp.agent.AuthProtocol;
import snmp.agent.PrivacyProtocol;
import snmp.agent.Utf8Codec;
import uk.co.norrotec.util.CodedException;
import xml.config.BooleanOption;
import xml.config.ChoiceOption;
import xml.config.ConfigElement;
import xml.config.EnumOption;
import xml.config.StringOption;

final class UsmUserBuilder extends ConfigElement {

	/**
	 * Stays empty until a name sub-element sets it, and setValue rejects the user while it is
	 * empty.
	 */
	@SuppressWarnings("synthetic-access")
	String name = "";
	@SuppressWarnings("synthetic-access")
	AuthProtocol authProtocol = AuthProtocol.None;
	/**
	 * Null means no key was given; a key is required only when authProtocol isn't None.
	 */
	@SuppressWarnings("synthetic-access")
	byte[] authKey = null;
	@SuppressWarnings("synthetic-access")
	PrivacyProtocol privProtocol = PrivacyProtocol.None;
	@SuppressWarnings("synthetic-access")
	byte[] privKey = null;
	@SuppressWarnings("synthetic-access")
	boolean mayWrite = false;

	@SuppressWarnings("synthetic-access")
	private SnmpSettings owner;

	UsmUserBuilder(SnmpSettings anOwner) {
		owner = anOwner;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final ConfigElement createChild(String subElement) {
		if (subElement.equals("name"))
			return new ChoiceOption(new UserNameSetter(this));
		if (subElement.equals("authProtocol"))
			return new EnumOption(AuthProtocol.class, new AuthProtocolSetter(this));
		if (subElement.equals("authKey"))
			return new StringOption(new AuthKeySetter(this));
		if (subElement.equals("privProtocol"))
			return new EnumOption(PrivacyProtocol.class, new PrivProtocolSetter(this));
		if (subElement.equals("privKey"))
			return new StringOption(new PrivKeySetter(this));
		if (subElement.equals("mayWrite"))
			return new BooleanOption(new MayWriteSetter(this));
		// Unknown sub-element names return null.
		return null;
	} // createChild(String)

	@SuppressWarnings("synthetic-access")
	@Override
	public final void setValue(String value) throws CodedException {
		// make sure we've had valid parameters
		if (!value.equals(""))
			throw new CodedException("Value not allowed");
		if (name.equals(""))
			throw new CodedException("<name> missing");
		if (authProtocol != AuthProtocol.None && authKey == null)
			throw new CodedException("<authKey> missing");
		if (privProtocol != PrivacyProtocol.None && privKey == null)
			throw new CodedException("<privKey> missing");
		try {
			// add the user to the USM
			OctetString nameOS = Utf8Codec.encodeUtf8(name);
			// Absent keys are passed as null, so a protocol of None with no key is accepted.
			UsmUser user = new UsmUser(nameOS, authProtocol.getOid(), authKey == null ? null
					: new OctetString(authKey), privProtocol.getOid(), privKey == null ? null
					: new OctetString(privKey), new OctetString(owner.engineId));
			owner.usm.addUser(nameOS, new OctetString(owner.engineId), user);

			// maintain the read/write map which snmp4j won't
			owner.writableUsers.put(nameOS, mayWrite);
		} catch (IllegalArgumentException ex) {
			// Argument errors from building or adding the user are rethrown as CodedException with
			// the same message.
			throw new CodedException(ex.getMessage());
		}
	} // setValue(String)

} // class UsmUserBuilder
