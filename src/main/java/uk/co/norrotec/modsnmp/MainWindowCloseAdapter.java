package uk.co.norrotec.modsnmp;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Exits the application when the main window is closed.
 * 
 */
final class MainWindowCloseAdapter extends WindowAdapter {

	@SuppressWarnings("synthetic-access")
	private MainFrame owner;
	
	@SuppressWarnings("synthetic-access")
	MainWindowCloseAdapter(MainFrame anOwner) {
		owner = anOwner;
	}

	@Override
	@SuppressWarnings("synthetic-access")
	public final void windowClosing(WindowEvent evt) {
		// Closing the window goes through exit() so the whole application shuts down.
		owner.exit();
	}

} // class MainWindowCloseAdapter
