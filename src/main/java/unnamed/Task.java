/*
 * A promise-style task whose state, guarded by one lock, moves once from incomplete to exactly one
 * of result, error or cancelled through the try-set methods. Those methods wake waiting threads
 * and run the queued continuations in order. continueWith and continueWithTask each create a
 * TaskCompletionSource and return its task. The continuation is either queued or, when this task
 * is already done, dispatched at once through an executor by runContinuation or
 * runAsyncContinuation, which complete the derived task from the continuation's outcome. onSuccess
 * is built on continueWithTask to pass faults and cancellation along. An unread error can be
 * reported through the static handler by an UnobservedErrorNotifier.
 */
package unnamed;

import bolts.CancellationToken;
import bolts.ExecutorException;
import bolts.UnobservedTaskException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * Represents an asynchronous operation.
 *
 * @param <TResult> The type of the result of the task.
 */
public class Task<TResult> {

    /**
     * The {@link Executor} used by the continuation methods that take no executor.
     */
    public static final Executor DEFAULT_EXECUTOR;

    /**
     * Handles the setting of a {@link Task}'s result or error. Should only be kept in a local scope.
     */

    public class TaskCompleter extends TaskCompletionSource<TResult> {}

    /**
     * Receives a faulted task whose error was not read through getError() by any of its
     * continuations, together with the event that carries that error.
     */
    public interface UnobservedExceptionHandler {
        /**
         * @param task The {@link Task} with the {@link Task#getError() unobserved exception}.
         * @param error The {@link UnobservedTaskException} that contains the unobserved exception.
         */
        void onUnobservedException(Task<?> task, UnobservedTaskException error);
    }

    /**
     * Read once per trySetError call. When it is null at that moment, no UnobservedErrorNotifier
     * is created, so an unread error from that task is never reported. It is volatile so a handler
     * set on one thread is seen by tasks completing on another.
     */
    public static volatile UnobservedExceptionHandler unobservedExceptionHandler;

    //================================================

    /**
     * @return The {@link UnobservedExceptionHandler} for the application.
     */
    public static UnobservedExceptionHandler getUnobservedExceptionHandler() {
        // Returns the static handler as it is now. A null return means trySetError creates no
        // notifier.
        return Task.unobservedExceptionHandler;
    }

    // =================================================

    static {
        // Force this initialization.
        TaskExecutors.getBackgroundExecutor();
        // Continuations added without an executor go through the immediate executor stored here.
        DEFAULT_EXECUTOR = TaskExecutors.getImmediateExecutor();
    }

    /**
     * Already-completed instances shared by forResult and getCancelledTask, built in the static
     * block below.
     */
    public static Task<?> NULL_TASK;
    public static Task<Boolean> TRUE_TASK;
    public static Task<Boolean> FALSE_TASK;
    public static Task<?> CANCELLED_TASK;

    static {
        // These are shared, already-completed instances handed out by forResult and
        // getCancelledTask. Any try-set call on them returns false and leaves them unchanged.
        NULL_TASK = new Task<Void>((Void) null);
        TRUE_TASK = new Task<Boolean>(Boolean.valueOf(true));
        FALSE_TASK = new Task<Boolean>(Boolean.valueOf(false));
        // The boolean constructor with true takes the trySetCancelled path, so this task reports
        // isCancelled and has neither a result nor an error.
        CANCELLED_TASK = new Task<Void>(true);
    }

    @SuppressWarnings("unchecked")
    public static <TResult> Task<TResult> getCancelledTask() {
        // This unchecked cast holds only because a cancelled task never carries a result, so its
        // type argument is never read.
        return (Task<TResult>)CANCELLED_TASK;
    }

    /**
     * Creates a completer that provides control over an underlying {@link Task} object. Controllers have the
     * authority to set the completion of the task (including result, error, and cancellation). As such, the
     * {@link TaskCompleter} is a privileged type that should only be distributed to trusted
     * parties.
     */
    public static <TResult> Task<TResult>.TaskCompleter createCompleter() {
        // The completer is an inner instance bound to a new, still-incomplete Task.
        return new Task<TResult>().new TaskCompleter();
    }

    // =================================================

    public final Object lock = new Object();
    /**
     * All state below is guarded by lock. complete changes from false to true at most once, inside
     * one of the try-set methods.
     */
    public boolean complete;
    /**
     * Set only together with complete, and a cancelled task keeps result and error null.
     */
    public boolean cancelled;
    /**
     * Null both before completion and for a null result, so getResult alone cannot tell the two
     * apart.
     */
    public TResult result;
    public Exception error;
    /**
     * Cleared by trySetError and set by getError. trySetError checks it after the continuations
     * have run.
     */
    public boolean errorObserved;
    /**
     * Non-null only after trySetError found the error unread and a handler installed, and cleared
     * again by getError.
     */
    public UnobservedErrorNotifier unobservedErrorNotifier;
    /**
     * Filled only while the task is incomplete, and set to null once runContinuations drains it.
     * It is null only after complete is true.
     */
    public List<Continuation<TResult, Void>> continuations = new ArrayList<Continuation<TResult, Void>>();

    /**
     * @return Whether the {@link Task} has completed via tranisitioning into the error state because of an exception.
     */
    public boolean isFaulted() {
        // Going through getError() instead of the field marks the error as observed as a side
        // effect.
        synchronized (this.lock) {
            return this.getError() != null;
        }
    }

    /**
     * @return Whether the {@link Task} has completed via calling {@link #trySetCancelled()}
     */
    public boolean isCancelled() {
        // Unlike isFaulted, this reads the flag only and does not mark any error as observed.
        synchronized (this.lock) {
            return this.cancelled;
        }
    }

    /**
     * @return Whether the {@link Task} has completed. A {@link Task} is completed if it has been cancelled,
     * has had its error set, or has had its result set. In other words, a {@link Task} is completed
     * if it is in a state other than in-progress.
     */
    public boolean isCompleted() {
        synchronized (this.lock) {
            return this.complete;
        }
    }

    /**
     * @return The result of the {@link Task}, if set. If not, `null` is returned.
     */
    public TResult getResult() {
        // Does not wait for completion. Before completion it returns null, the same as a task
        // whose result is null, so callers should check isCompleted first.
        synchronized (this.lock) {
            return result;
        }
    }

    /**
     * Gets the error for the {@link Task}. If there is no error, `null` is returned. This method marks the error as
     * observed and releases the task's unobserved error notifier.
     */
    public Exception getError() {
        synchronized (this.lock) {
            // With no error, nothing is marked or released and the method returns null.
            if (this.error != null) {
                this.errorObserved = true;

                // Task notifies its UnobservedErrorNotifier instance that the error has been observed, clean up properly
                if (this.unobservedErrorNotifier != null) {
                    // Once the error has been read, the notifier is released and dropped so it no
                    // longer reports this task.
                    this.unobservedErrorNotifier.release();
                    this.unobservedErrorNotifier = null;
                }
            }
            return error;
        }
    }

    /**
     * Runs all queued continuations with this task and then drops the queue.
     */
    public final void runContinuations() {
        synchronized (this.lock) {
            // Runs while holding lock, so a continuation that queries this task re-enters the same
            // monitor, which Java allows. Checked exceptions are rethrown wrapped in a
            // RuntimeException and escape from the try-set call, after complete is already true.
            for (Continuation<TResult, Void> continuation : this.continuations) {
                try {
                    // The queued wrappers only call dispatchContinuation, so the user code runs
                    // wherever executor.execute places it. Whether that happens inside this call
                    // depends on the executor.
                    continuation.then(this);
                } catch (RuntimeException e) {
                    // A throwing continuation stops the loop, so the ones after it do not run and
                    // continuations stays non-null.
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // continueWith never adds to the list after this point, because it checks complete
            // under the same lock before adding.
            this.continuations = null;
        }
    }

    // =================================================

    /**
     * Creates a {@link Task} that completes successfully within the appropriate state.
     *
     * @param result The result that the {@link Task} should complete with, or `null` if no result should be set.
     */
    @SuppressWarnings("unchecked")
    public static <TResult> Task<TResult> forResult(TResult result) {
        // Null and Boolean results reuse the shared singletons, so repeated calls may return the
        // same instance. Any other value gets a new task on every call.
        if (result == null) {
            // A null result fits any type argument, so one NULL_TASK serves every TResult.
            return (Task<TResult>)NULL_TASK;
        }
        if (result instanceof Boolean) {
            // For example, forResult(true) returns TRUE_TASK and forResult(false) returns
            // FALSE_TASK.
            return ((Boolean)result) ? (Task<TResult>)TRUE_TASK : (Task<TResult>)FALSE_TASK;
        }

        // The result is set before the task is returned, so callers always get a completed task.
        TaskCompletionSource<TResult> taskSource = new TaskCompletionSource<TResult>();
        taskSource.setResult(result);
        return taskSource.getTask();
    }

    /**
     * Creates a {@link Task} that fails within the given exception.
     *
     * @param error The asynchronous exception to initialize the task with.
     * @return The faulted task.
     */
    public static <TResult> Task<TResult> forError(Exception error) {
        // A new source on every call; unlike forResult, no faulted instance is shared.
        TaskCompletionSource<TResult> tcs = new TaskCompletionSource<TResult>();
        tcs.setException(error);
        return tcs.getTask();
    }

    // =================================================

    /**
     * If a result hasn't already been set then transition the {@link Task} into a completion state with the given result.
     *
     * @param result The result value to transition the {@link Task} to.
     * @return {@code true} if the attempt constitutes a successful transition to the desired complete state, or {@code false}
     * if the task was already completed.
     */
    public boolean trySetResult(TResult result) {
        synchronized (this.lock) {
            // The first completion wins. Later calls to any try-set method return false and change
            // nothing.
            if (this.complete) {
                return false;
            }
            // complete becomes true before the continuations run, so a continueWith called from
            // inside one sees a completed task and runs its continuation directly instead of
            // queuing it.
            this.complete = true;
            this.result = result;
            // Wakes any thread waiting on lock before the continuations run.
            this.lock.notifyAll();

            this.runContinuations();
        }
        return true;
    }

    /**
     * If an error hasn't already been set then transition the {@link Task} into a faulted state with the given exception.
     *
     * @param error The error value to transition the {@link Task} to.
     * @return {@code true} if the attempt constitutes a successful transition to the desired complete state, or {@code false}
     * if the task was already completed.
     */
    public boolean trySetError(Exception error) {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            // A null error still completes the task, but isFaulted then reports false and the task
            // reads like a successful one with a null result.
            this.error = error;
            // Reset before the continuations run, so any continuation that calls getError() or
            // isFaulted() marks the error observed.
            this.errorObserved = false;
            this.lock.notifyAll();

            this.runContinuations();

            // A notifier is created only when no continuation read the error and a handler is
            // installed right now. A later getError() releases it.
            if (!this.errorObserved) {
                if (Task.getUnobservedExceptionHandler() != null) {
                    // The notifier is given this task, and a later getError on this task releases
                    // it.
                    this.unobservedErrorNotifier = new UnobservedErrorNotifier(this);
                }
            }
        }
        return true;
    }

    /**
     * If a cancellation hasn't already been set then transition the {@link Task} into a cancelled state.
     *
     * @return {@code true} if the attempt constitutes a successful transition to the desired canceled state, or {@code false}
     * if the task was already completed.
     */

    public boolean trySetCancelled() {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            // Cancellation leaves result and error null, so isFaulted is false for a cancelled
            // task.
            this.cancelled = true;
            this.lock.notifyAll();

            this.runContinuations();
        }
        return true;
    }

    // =============================================

    public Task() {
        // Do Nothing
    }

    /**
     * trySetResult runs on an empty continuation list here, so runContinuations only sets the list
     * to null.
     */
    public Task(TResult result) {
        // Completes inside the constructor, so the task is already finished before anyone can add
        // continuations to it.
        trySetResult(result);
    }

    /**
     * Creates a task that is already cancelled, or already completed with a {@code null} result.
     */
    public Task(boolean cancelled) {
        // Task(false) is the same as new Task<>(null): a task completed with a null result.
        if (cancelled) {
            trySetCancelled();
        } else {
            trySetResult(null);
        }
    }

    // ================================

    public static void dispatchContinuation(TaskCompletionSource completer, Continuation continuation,
                Task task, Executor executor, CancellationToken ct) {
        // A static forwarder used by the wrapper that continueWith queues.
        runContinuation(completer, continuation, task, executor, ct);
    }

    public static void dispatchAsyncContinuation(TaskCompletionSource completer, Continuation continuation,
             Task task, Executor executor, CancellationToken ct) {
        // A static forwarder used by the wrapper that continueWithTask queues.
        runAsyncContinuation(completer, continuation, task, executor, ct);
    }

    public static <TContinuationResult, TResult> void runContinuation(final TaskCompletionSource<TContinuationResult> completer,
             final Continuation<TResult, TContinuationResult> continuation, final Task<TResult> task, Executor executor, final CancellationToken ct) {
        try {
            // If the executor rejects the runnable, the catch below faults the completer with a
            // ExecutorException, so the derived task still completes.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The token is checked when the runnable runs, not when it is queued; a cancel
                    // that comes after this check does not stop the continuation.
                    if (ct != null && ct.isCancellationRequested()) {
                        completer.cancel();
                        return;
                    }
                    try {
                        // The continuation receives the antecedent task itself and decides what to
                        // do by reading its state.
                        TContinuationResult result = continuation.then(task);
                        completer.setResult(result);
                    } catch (CancellationException e) {
                        // A CancellationException thrown by the continuation cancels the derived
                        // task instead of faulting it.
                        completer.cancel();
                    } catch (Exception e) {
                        completer.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            completer.setException(new ExecutorException(e));
        }
    }

    public static <TContinuationResult, TResult> void runAsyncContinuation(final TaskCompletionSource<TContinuationResult> completer,
           final Continuation<TResult, Task<TContinuationResult>> continuation, final Task<TResult> task, Executor executor, final CancellationToken ct) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (ct != null && ct.isCancellationRequested()) {
                        completer.cancel();
                        return;
                    }

                    try {
                        // The continuation returns a task, and the derived task waits for that
                        // task's outcome instead of completing now.
                        Task<TContinuationResult> result = continuation.then(task);
                        // A continuation that returns null completes the derived task with a null
                        // result instead of failing it.
                        if (result == null) {
                            completer.setResult(null);
                        } else {
                            // Copies the inner task's outcome in this order: cancelled, then
                            // faulted, then result. Calling isFaulted marks the inner task's error
                            // as observed.
                            result.continueWith(new Continuation<TContinuationResult, Void>() {
                                @Override
                                public Void then(Task<TContinuationResult> task) {
                                    // The token is checked again when the inner task finishes, so
                                    // a cancel made meanwhile still cancels the derived task.
                                    if (ct != null && ct.isCancellationRequested()) {
                                        completer.cancel();
                                        return null;
                                    }
                                    if (task.isCancelled()) {
                                        completer.cancel();
                                    } else if (task.isFaulted()) {
                                        // isFaulted is true here, so getError returns the inner
                                        // task's non-null error.
                                        completer.setException(task.getError());
                                    } else {
                                        completer.setResult(task.getResult());
                                    }
                                    return null;
                                }
                            });
                        }
                    } catch (CancellationException e) {
                        completer.cancel();
                    } catch (Exception e) {
                        completer.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            completer.setException(new ExecutorException(e));
        }
    }

    // Adds a continuation that will be scheduled using executor as soon as this task completes.

    public <TContinuationResult> Task<TContinuationResult> continueWith(final Continuation<TResult,
             TContinuationResult> continuation, Executor executor, final CancellationToken ct) {
        // A new source on every call, and its task is what this method returns.
        TaskCompletionSource<TContinuationResult> tcs = new TaskCompletionSource<TContinuationResult>();
        boolean completed;

        synchronized (this.lock) {
            // The check and the registration happen under the same lock, so completion cannot fall
            // between them. An already-completed task runs the continuation below, outside the
            // lock.
            completed = this.isCompleted();
            if (!completed) {
                final TaskCompletionSource completer = tcs;
                this.continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void then(Task<TResult> task) {
                        // The queued wrapper receives this task and dispatches the user
                        // continuation with the executor and token captured at registration.
                        Task.dispatchContinuation(completer, continuation, task, executor, ct);
                        return null;
                    }
                });
            }
        }

        if (completed) {
            Task.runContinuation(tcs, continuation, this, executor, ct);
        }
        return tcs.getTask();
    }

    /**
     * Adds a synchronous continuation to this task, returning a new task that completes after the
     * continuation has finished running.
     */

    public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult,
                 TContinuationResult> continuation) {
        // Uses DEFAULT_EXECUTOR and no cancellation token.
        return this.continueWith(continuation, DEFAULT_EXECUTOR, null);
    }

    // Adds a continuation that returns a task; the returned task completes with the outcome
    // of the task the continuation returned.

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(final Continuation<TResult, Task<TContinuationResult>>
            continuation, Executor executor, final CancellationToken token) {
        TaskCompletionSource<TContinuationResult> tcs = new TaskCompletionSource<TContinuationResult>();
        // A raw alias of tcs, captured by the anonymous continuation below.
        final TaskCompletionSource completer = tcs;
        boolean completed = false;
        // Same check-then-register pattern as continueWith, so the continuation is either queued
        // or run directly, never both.
        synchronized (lock) {
            completed = this.isCompleted();
            if (!completed) {
                this.continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void then(Task<TResult> task) {
                        // Dispatches the async form, so the derived task completes only when the
                        // task returned by the continuation completes.
                        Task.dispatchAsyncContinuation(completer, continuation, task, executor, token);
                        return null;
                    }
                });
            }
        }

        if (completed) {
            Task.runAsyncContinuation(tcs, continuation, this, executor, token);
        }
        return tcs.getTask();
    }

    /**
     * Adds an asynchronous continuation to this task, returning a new task that completes after the
     * continuation has finished running. If the continuation returns a {@link Task}, then the task returned
     * from {@link #continueWithTask(Continuation, Executor)} will not complete until that task has completed as
     * well.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(
            Continuation<TResult, Task<TContinuationResult>> continuation, Executor executor) {
        // No cancellation token is passed.
        return continueWithTask(continuation, executor, null);
    }

    /**
     * Runs a continuation when a task completes successfully, forwarding along
     * {@link java.lang.Exception} or cancellation.
     */
    public <TContinuationResult> Task<TContinuationResult> onSuccess(final Continuation<TResult,
            TContinuationResult> continuation, Executor executor, final CancellationToken ct) {
        // A faulted or cancelled outcome is forwarded as a new task. Reading the error here counts
        // as observing it for the source task.
        return this.continueWithTask(new Continuation<TResult, Task<TContinuationResult>>() {
            @Override
            public Task<TContinuationResult> then(Task<TResult> task) {
                if (ct != null) {
                    // When a cancel has been requested this throws CancellationException, which
                    // runAsyncContinuation turns into a cancelled derived task.
                    ct.throwIfCancellationRequested();
                }

                // Checked first, and isFaulted marks the source's error as observed. A cancelled
                // task has no error, so the order only matters for that marking.
                if (task.isFaulted()) {
                    // Wraps the same exception in a new faulted task, which runAsyncContinuation
                    // then copies to the returned task.
                    return Task.forError(task.getError());
                } else if (task.isCancelled()) {
                    return Task.getCancelledTask();
                } else {
                    // The user continuation always goes through DEFAULT_EXECUTOR. The executor
                    // argument only schedules this wrapper.
                    return task.continueWith(continuation);
                }
            }
        }, executor);
    }

    /**
     * Runs a continuation when a task completes successfully, forwarding along
     * {@link java.lang.Exception} or cancellation.
     */

    public <TContinuationResult> Task<TContinuationResult> onSuccess(final Continuation<TResult,
            TContinuationResult> continuation) {
        // DEFAULT_EXECUTOR schedules the wrapper, and no cancellation token is passed.
        return onSuccess(continuation, DEFAULT_EXECUTOR, null);
    }
}
