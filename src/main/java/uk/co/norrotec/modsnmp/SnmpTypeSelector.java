/*
 * Choice field labelled Type, offering eight SNMP types from Integer32 to IPAddress. Each is shown
 * by its getName() text, with a tooltip and the T mnemonic.
 */
package uk.co.norrotec.modsnmp;

import java.awt.event.KeyEvent;

import app.actions.ChoiceField;
import snmp.agent.SnmpType;

public final class SnmpTypeSelector extends ChoiceField {

	public SnmpTypeSelector() {

		// Values and labels are matched by position; Float is not among the choices.
		super(
				"Type",
				new SnmpType[] { SnmpType.Integer32,
						SnmpType.Unsigned32,
						SnmpType.Counter32,
						SnmpType.TimeTicks,
						SnmpType.Counter64,
						SnmpType.OctetString,
						SnmpType.OID,
						SnmpType.IPAddress },
				new String[] { SnmpType.Integer32.getName(),
						SnmpType.Unsigned32.getName(),
						SnmpType.Counter32.getName(),
						SnmpType.TimeTicks.getName(),
						SnmpType.Counter64.getName(),
						SnmpType.OctetString.getName(),
						SnmpType.OID.getName(),
						SnmpType.IPAddress.getName() });
		this.setToolTip("SNMP syntax type");
		this.setMnemonic(KeyEvent.VK_T);
		// Nine visible rows fit all eight choices without scrolling.
		this.setVisibleRowCount(9);
	}
}
