package uk.co.norrotec.modsnmp;

import events.ChangeEvent;
import events.ChangeListener;

/**
 * Change listener that resets the panel.
 * 
 * <p>
 * <b>Functional overview<br/>
 * </b> Calls {@link uk.co.norrotec.modsnmp.OidMapPanel#showEntries()}.
 * </p>
 */
final class EntryTableListener implements ChangeListener {
	/** The panel to reset. */
	private OidMapPanel main;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param main
	 *            the panel to reset
	 */
	EntryTableListener(OidMapPanel main) {
		this.main = main;
	}

	/**
	 * Called when a change is reported.
	 * 
	 * @param event a <code>ChangeEvent</code>
	 * 
	 */
	
	public final void stateChanged(ChangeEvent event) {
		// The event is ignored, so every change notification resets the panel.
		main.showEntries();
	}
}
