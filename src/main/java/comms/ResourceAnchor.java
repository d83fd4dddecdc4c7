package comms;

/**
 * Marks the class loader through which the program's resources (images, help pages) are loaded.
 */
public final class ResourceAnchor {
	private ResourceAnchor() {
	}
}
