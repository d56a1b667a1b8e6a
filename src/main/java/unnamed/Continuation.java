/*
 * A single-method callback. then may throw any Exception, checked or not.
 */
package unnamed;

/**
 * Work run once a Task completes; it gets the completed task and returns the result of the task
 * that continueWith/onSuccess created.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
