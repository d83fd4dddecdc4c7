/*
 * Choice field labelled Privacy Protocol, offering None followed by the DES and AES protocols.
 * Each is shown by its getName() text, with a tooltip and the P mnemonic.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.KeyEvent;

import app.actions.ChoiceField;
import snmp.agent.PrivacyProtocol;

public final class PrivacyProtocolSelector extends ChoiceField {

	public PrivacyProtocolSelector() {

		// The value array and the label array are matched by position, so a protocol added to one
		// must go in at the same place in the other.
		super(
				"Privacy Protocol",
				new PrivacyProtocol[]{PrivacyProtocol.None,
						PrivacyProtocol.DES,
						PrivacyProtocol.DES3,
						PrivacyProtocol.AES128,
						PrivacyProtocol.AES192,
						PrivacyProtocol.AES256},
				new String[]{PrivacyProtocol.None.getName(),
						PrivacyProtocol.DES.getName(),
						PrivacyProtocol.DES3.getName(),
						PrivacyProtocol.AES128.getName(),
						PrivacyProtocol.AES192.getName(),
						PrivacyProtocol.AES256.getName()});
		this.setToolTip("SNMP privacy protocol");
		this.setMnemonic(KeyEvent.VK_P);
	}
}
