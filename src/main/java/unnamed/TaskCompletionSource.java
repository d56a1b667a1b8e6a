package unnamed;

/**
 * Represents the source of a task which is completed by hand: use {@link #setResult(Object)}
 * on success, {@link #setException(Exception)} on failure and {@link #cancel()} to cancel it.
 */
public class TaskCompletionSource<TResult> {

    /**
     * The task is created with the source and never replaced, so every call to getTask returns the
     * same instance.
     */
    public final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    /**
     * Tries to set the result of the corresponding task.
     *
     * @return {@code true} if the result was set.
     */
    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }

    /**
     * Tries to cancel the task.
     *
     * @return {@code true} if the task was cancelled
     */
    public boolean tryCancel() {
        return task.trySetCancelled();
    }

    /**
     * Sets the result of the corresponding task.
     *
     * @throws IllegalStateException if the task was already completed.
     */
    public void setResult(TResult result) {
        // The set and cancel methods delegate to their try forms and throw only when those return
        // false. Use the try forms where more than one producer may complete the task.
        if (!trySetResult(result)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }

    /**
     * Tries to set the error of this task.
     *
     * @return {@code true} if the error was set.
     */
    public boolean trySetException(Exception error) {
        return task.trySetError(error);
    }

    /**
     * Cancels the task.
     *
     * @throws IllegalStateException if the task was already completed.
     */
    public void cancel() {
        if (!tryCancel()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }

    /**
     * Sets the error of this task.
     *
     * @throws IllegalStateException if the task was already completed.
     */
    public void setException(Exception error) {
        if (!trySetException(error)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }
}
