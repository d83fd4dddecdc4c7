package uk.co.norrotec.modsnmp;

final class SnmpTracingSetter implements xml.config.ValueSetter {
	private EngineConfigHandler target;

	SnmpTracingSetter(EngineConfigHandler target) {
		this.target = target;
	}

	@Override
	public void accept(Object value) {
		// Config setter that stores the parsed flag as the SNMP trace setting.
		target.engine.tracer.setValue((Boolean) value);
	}
}
