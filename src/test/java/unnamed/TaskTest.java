/*
 * Checks that Task continuations run normally when given a cancellation token that is never
 * cancelled. TaskExecutors.IMMEDIATE runs each continuation on the calling thread, so its result
 * can be read right after the call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bolts.CancellationToken;
import bolts.CancellationTokenSource;

import org.junit.Test;

/** Continuations given a cancellation token that is not cancelled run as without one. */
public class TaskTest {

    /**
     * The source is never cancelled, so this token stays live for every test.
     */
    private final CancellationToken token = new CancellationTokenSource().getToken();

    @Test
    public void continueWithRunsWithALiveToken() {
        Task<String> task = Task.forResult("a").continueWith(t -> t.getResult() + "b", TaskExecutors.IMMEDIATE, token);
        assertEquals("ab", task.getResult());
    }

    @Test
    public void continueWithTaskRunsWithALiveToken() {
        Task<String> task = Task.forResult("a").continueWithTask(t -> Task.forResult(t.getResult() + "b"), TaskExecutors.IMMEDIATE, token);
        // continueWithTask completes only once the inner task has; forResult returns one that is
        // already complete.
        assertTrue(task.isCompleted());
        assertEquals("ab", task.getResult());
    }

    @Test
    public void onSuccessRunsWithALiveToken() {
        Task<String> task = Task.forResult("a").onSuccess(t -> t.getResult() + "b", TaskExecutors.IMMEDIATE, token);
        assertEquals("ab", task.getResult());
    }
}
