/*
 * Shows a shutting-down message, shuts the main frame down and then stops its controller, in that
 * order.
 */
package uk.co.norrotec.modsnmp;

final class ShutdownTask implements Runnable {

	private MainFrame owner;

	ShutdownTask(MainFrame frame) {

		super();
		owner = frame;
	}

	@Override
	public final void run() {

		owner.dialogs.info(null, "Shutting down");
		owner.shutdown(true);
		owner.controller.stop();
	}
}
