/*
 * Config value setter that stores the parsed engine boots count, limited to 0 through
 * Integer.MAX_VALUE, in the SNMP settings.
 */
package uk.co.norrotec.modsnmp;

final class EngineBootsSetter implements xml.config.ValueSetter {
	private EngineConfigHandler target;

	EngineBootsSetter(EngineConfigHandler target) {
		this.target = target;
	}

	@Override
	public void accept(Object value) {
		target.engine.engineBoots = (Integer) value;
	}
}
