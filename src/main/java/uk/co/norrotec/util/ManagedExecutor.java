package uk.co.norrotec.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool that is shut down when the program exits.
 */
public final class ManagedExecutor extends ThreadPoolExecutor
{
    public ManagedExecutor(int threads)
    {
	super(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownTask(this)));
    }
}
