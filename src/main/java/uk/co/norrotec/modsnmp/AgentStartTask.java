/*
 * Holds a server manager and calls its start each time run is called.
 */
package uk.co.norrotec.modsnmp;

final class AgentStartTask implements Runnable {
	private SnmpServerManager owner;

	AgentStartTask(SnmpServerManager owner) {
		this.owner = owner;
	}

	/**
	 * Adapts SnmpServerManager.start to Runnable.
	 */
	public void run() {
		owner.start();
	}
}
