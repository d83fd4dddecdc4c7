/*
 * Runnable that calls shutdownNow on the given executor, then awaitTermination with a ten-second
 * limit.
 */
package uk.co.norrotec.util;

import java.util.concurrent.TimeUnit;

final class ShutdownTask implements Runnable
{
    private ManagedExecutor executor;

    ShutdownTask(ManagedExecutor executor)
    {
        this.executor = executor;
    }

    public final void run()
    {
	// SecurityException and InterruptedException from either call do not escape run.
	try {
	    executor.shutdownNow();
	    executor.awaitTermination(10, TimeUnit.SECONDS);
	} catch (SecurityException e) {
	    // Ignore
	} catch (InterruptedException e) {
	    // Ignore
	}
    }
}
