/*
 * Receives the name read from configuration and stores it directly in the name field of the
 * handler's Modbus interface.
 */
package uk.co.norrotec.modsnmp;

import xml.config.ValueSetter;

final class NameFieldListener implements ValueSetter {

	private InterfaceConfigHandler owner;

	NameFieldListener(InterfaceConfigHandler handler) {

		super();
		owner = handler;
	}

	@Override
	public final void accept(Object value) {

		final String s = (String) value;

		owner.modbusInterface.name = s;
	}
}
