package xml.config;

/**
 * Frame used on a stack with the {@link ConfigHandler} event handler and the
 * {@link ConfigElement} configuration model.
 */
final class ElementFrame {
    /**
     * Frames form a stack through parent; handler is null for skipped elements.
     */
    final ElementFrame parent;
    final ConfigElement handler;
    final StringBuilder text;

    ElementFrame(ConfigElement handler, ElementFrame parent) {
	this.handler = handler;
	this.parent = parent;
	text = new StringBuilder();
    }
};
