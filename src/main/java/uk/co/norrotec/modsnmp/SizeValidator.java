/*
 * Validates and normalises a register size typed into a RegisterSizeField. It returns the size as
 * a plain decimal string, or null after showing an error, depending on register type and SNMP data
 * type. Coil and Discrete registers take 1 to 2000 bits for OctetString or Opaque, 1 to 64 bits
 * for Counter64 and 1 to 32 bits otherwise. Other registers take 32 or 64 for Float and 16, 32 or
 * 64 for everything else, so a Coil with Counter64 and 65 is rejected with the range 1 to 64.
 */
package uk.co.norrotec.modsnmp;

import app.actions.TextFormatter;
import snmp.agent.SnmpType;

final class SizeValidator implements TextFormatter {
	private RegisterSizeField owner;

	SizeValidator(RegisterSizeField owner) {
		this.owner = owner;
	}

	private void showError(String error) {
		owner.parent.showError("Size: " + error);
	}

	@Override
	public String format(String value, boolean clear) {
		// Clear mode only resets the status panel and hands the text back unchecked.
		if (clear) {
			if (owner.parent != null) {
				owner.parent.clear();
			}
			return value;
		}
		if (value.equals("")) {
			showError("Value missing");
			return null;
		}
		try {
			int n = owner.parseSize(value);

			if (owner.type == RegisterType.Coil || owner.type == RegisterType.Discrete) {
				int maximum = 2000;
				switch (owner.dataType) {
				case Float:
					throw new AssertionError("Float with Coil/Discrete");
				case OctetString:
				case Opaque:
					break;
				case Counter64:
					maximum = 64;
					break;
				default:
					maximum = 32;
					break;
				}
				if (n <= 0 || n > maximum) {
					showError("Must be a decimal integer in the range 1 to " + maximum);
					return null;
				}
			} else {
				if (owner.dataType == SnmpType.Float) {
					if (n != 32 && n != 64) {
						showError("Must be 32 or 64");
						return null;
					}
				} else {
					if (n != 16 && n != 32 && n != 64) {
						showError("Must be 16, 32 or 64");
						return null;
					}
				}
			}
			if (owner.parent != null) {
				owner.parent.clear();
			}
			// The parsed number is written back with Integer.toString, so the field always holds
			// the normalised form.
			return Integer.toString(n);
		} catch (NumberFormatException ex) {
			showError("Must be a decimal integer");
			return null;
		}
	}
}
