/*
 * Choice field offering None, MD5 and SHA as the SNMP authentication protocol, each labelled by
 * its name, with a tooltip and U as mnemonic.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.KeyEvent;

import app.actions.ChoiceField;
import snmp.agent.AuthProtocol;

public final class AuthProtocolOption extends ChoiceField {

	public AuthProtocolOption() {

		super(
				"Authentication Protocol",
				new AuthProtocol[]{AuthProtocol.None,
						AuthProtocol.MD5,
						AuthProtocol.SHA},
				new String[]{AuthProtocol.None.getName(),
						AuthProtocol.MD5.getName(),
						AuthProtocol.SHA.getName()});
		this.setToolTip("SNMP authentication protocol");
		this.setMnemonic(KeyEvent.VK_U);
	}
}
