package uk.co.norrotec.modsnmp;

/** Maps register types to the case numbers used when switching on them. */
final class RegisterTypeMap {
	/** Case number for each register type, indexed by ordinal. */
	static final int[] caseIndex = new int[RegisterType.values().length];

	static {
		try {
			// Each slot is set in its own try, so a missing constant leaves only its slot at 0,
			// which matches no case.
			caseIndex[RegisterType.Holding.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			caseIndex[RegisterType.Input.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			caseIndex[RegisterType.Coil.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			caseIndex[RegisterType.Discrete.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
