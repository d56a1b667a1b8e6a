/*
 * The task field links the notifier to its task. finalize reads that field, and release clears it
 * so nothing is reported. The handler is looked up only at finalize time, so it may be set or
 * changed after the task faults. If no handler is set, the report is dropped.
 */
package unnamed;

import bolts.UnobservedTaskException;

/**
 * Kept by a faulted Task whose error nobody read: when the task is garbage collected with the
 * error still unread, the application's UnobservedExceptionHandler is told.
 */
public class UnobservedErrorNotifier {
    public Task<?> task;

    public UnobservedErrorNotifier(Task<?> task) {
        this.task = task;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            Task<?> faulted = this.task;
            if (faulted != null) {
                Task.UnobservedExceptionHandler handler = Task.getUnobservedExceptionHandler();
                if (handler != null) {
                    handler.onUnobservedException(faulted, new UnobservedTaskException(faulted.error));
                }
            }
        } finally {
            // super.finalize sits in finally, so it still runs when the handler throws.
            super.finalize();
        }
    }

    /**
     * After this call finalize finds a null task and reports nothing.
     */
    public void release() {
        task = null;
    }
}
