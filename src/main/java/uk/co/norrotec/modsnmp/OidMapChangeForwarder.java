package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Change listener that notifies the panel.
 * 
 * <p>
 * <b>Functional overview<br/>
 * </b> Calls {@link uk.co.norrotec.modsnmp.OidMapPanel#fireChanged()}.
 * </p>
 */
final class OidMapChangeForwarder implements ChangeListener {
	/** The panel to notify. */
	private OidMapPanel main;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param main
	 *            - the panel to notify
	 */
	OidMapChangeForwarder(OidMapPanel main) {
		this.main = main;
	}

	/**
	 * Called when a change is reported.
	 * 
	 * @param event
	 *            a <code>ChangeEvent</code>
	 */
	
	public final void stateChanged(ChangeEvent event) {
		// The event itself is ignored, so every change notification reaches the panel in the same
		// way.
		main.fireChanged();
	}
}
