package uk.co.norrotec.modsnmp;

final class IntSetter implements xml.config.ValueSetter {
	private EngineConfigHandler target;

	IntSetter(EngineConfigHandler target) {
		this.target = target;
	}

	@Override
	public void accept(Object value) {
		// Config setter that writes the parsed Integer to engine.engineBoots.
		target.engine.engineBoots = (Integer) value;
	}
}
