package uk.co.norrotec.modsnmp;

final class CountSetter implements xml.config.ValueSetter {
	private InterfaceConfigHandler owner;

	CountSetter(InterfaceConfigHandler owner) {
		this.owner = owner;
	}

	@Override
	public void accept(Object value) {
		// Config setter that stores the parsed Integer as the Modbus interface retry count.
		owner.modbusInterface.retries = (Integer) value;
	}
}
