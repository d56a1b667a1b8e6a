package unnamed;

import bolts.UnobservedTaskException;

/**
 * Kept by a faulted Task2 whose error nobody read: when the task is garbage collected with the
 * error still unread, the application's UnobservedExceptionHandler is told.
 */
public class UnobservedErrorNotifier {
    public Task2<?> task;

    public UnobservedErrorNotifier(Task2<?> task) {
        this.task = task;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            Task2<?> faulted = this.task;
            if (faulted != null) {
                Task2.UnobservedExceptionHandler handler = Task2.getUnobservedExceptionHandler();
                if (handler != null) {
                    handler.onUnobservedException(faulted, new UnobservedTaskException(faulted.error));
                }
            }
        } finally {
            super.finalize();
        }
    }

    public void release() {
        task = null;
    }
}
