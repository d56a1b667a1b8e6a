/*
 * Supplies the two executors. The immediate one runs each command inside execute itself, so the
 * caller waits for it to finish and any exception it throws reaches the caller.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * The executors Task runs continuations on: the Bolts background pool and one that runs work at
 * once on the calling thread.
 */
public final class TaskExecutors {
    public static final Executor IMMEDIATE = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    public static Executor getBackgroundExecutor() {
        return bolts.Task.BACKGROUND_EXECUTOR;
    }

    public static Executor getImmediateExecutor() {
        return IMMEDIATE;
    }
}
