package uk.co.norrotec.modsnmp;

final class EngineIdSetter implements xml.config.ValueSetter {
	private EngineConfigHandler target;

	EngineIdSetter(EngineConfigHandler target) {
		this.target = target;
	}

	@Override
	public void accept(Object value) {
		// Config setter that stores the parsed bytes as the engine ID.
		target.engine.setEngineId((byte[]) value);
	}
}
