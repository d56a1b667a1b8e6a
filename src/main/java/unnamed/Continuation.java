package unnamed;

/**
 * Work run once a Task2 completes; it gets the completed task and returns the result of the task
 * that continueWith/onSuccess created.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task2<TTaskResult> task) throws Exception;
}
