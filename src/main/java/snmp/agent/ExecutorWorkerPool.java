/*
 * Adapts a java.util.concurrent ExecutorService to SNMP4J's thread-factory and worker-pool
 * interfaces, so SNMP4J runs its work on the supplied executor instead of starting its own
 * threads.
 */
package snmp.agent;

import java.util.concurrent.ExecutorService;

import org.snmp4j.util.ThreadFactory;
import org.snmp4j.util.WorkerPool;
import org.snmp4j.util.WorkerTask;

public final class ExecutorWorkerPool implements ThreadFactory, WorkerPool {
    ExecutorService executor;

    public ExecutorWorkerPool(ExecutorService executor) {
        this.executor = executor;
    }

    // ThreadFactory interface.
    @Override
    public final WorkerTask createWorkerThread(String name,
            WorkerTask target, boolean daemon)
    {
        // The daemon flag is not passed on; the task is wrapped together with this pool and the
        // name.
        return new SubmittedTask(this, name, target);
    }

    // WorkerPool interface.
    @Override
    public final void execute(WorkerTask task) {
        executor.execute(task);
    }

    @Override
    public final boolean tryToExecute(WorkerTask task) {
        // Reports success unconditionally; an executor that refuses the task throws from execute
        // instead of returning false.
        execute(task);
        return true;
    }

    @Override
    public final void cancel() {
        executor.shutdownNow();
    }

    @Override
    public final void stop() {
        executor.shutdown();
    }

    @Override
    public final boolean isIdle() {
        // Never reports idle.
        return false;
    }

}
