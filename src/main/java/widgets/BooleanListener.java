package widgets;

/**
 * Told a new boolean state.
 */
public interface BooleanListener {
	void onChange(boolean value);
}
