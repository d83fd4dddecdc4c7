package uk.co.norrotec.modsnmp;

final class Refresher implements Runnable {
	private SnmpServerManager owner;

	Refresher(SnmpServerManager owner) {
		this.owner = owner;
	}

	/**
	 * Adapts SnmpServerManager.start to Runnable.
	 */
	public void run() {
		owner.start();
	}
}
