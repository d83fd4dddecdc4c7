package snmp.agent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.snmp4j.util.WorkerTask;

/**
 * A thread-pool task, submitted to an executor service
 */
public final class SubmittedTask implements Runnable, WorkerTask {
    private final WorkerTask delegate;

    private ExecutorWorkerPool pool;
    private Future future;

    public SubmittedTask(ExecutorWorkerPool pool, String name, WorkerTask task) {
	this.pool = pool;
	delegate = task;
	future = null;
    }

    /**
     * Interrupt the thread.
     */
    public final void interrupt() {
	// Before run has submitted the task this has no effect.
	if (future != null)
	    future.cancel(true);
    }

    /**
     * Wait for the thread to complete. If the future has not been started, it
     * will complete immediately.
     */
    public final void join() {
	if (future != null) {
	    try {
		future.get();
	    }
	    catch (CancellationException ex) {
		// Ignore execution cancellation
	    }
	    catch (ExecutionException ex) {
		Throwable cause;

		// Ignore checked exceptions from the executed task.
		// Rethrow any unchecked exceptions or errors.
		cause = ex.getCause();
		if (cause instanceof RuntimeException)
		    throw (RuntimeException) cause;
		if (cause instanceof Error)
		    throw (Error) cause;
	    }
	    catch (InterruptedException ex) {
		// The InterruptedException itself is rethrown, undeclared.
		throw SubmittedTask.<RuntimeException>sneakyThrow(ex);
	    }
	}
    }

    /**
     * Delegate the termination to the object being managed.
     */
    public final void terminate() {
	// Terminating the delegate does not cancel the future; interrupt does that.
	delegate.terminate();
    }

    /**
     * Submits the task to the thread pool.
     */
    public final void run() {
	// Submits at most once; later calls do nothing.
	if (future == null)
	    future = pool.executor.submit(delegate);
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
	throws T {
	// T is inferred as RuntimeException at the call site, so no declaration is needed; the cast is
	// erased and the original exception is thrown.
	throw (T) thrown;
    }
}
