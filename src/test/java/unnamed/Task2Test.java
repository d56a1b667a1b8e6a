package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bolts.CancellationToken;
import bolts.CancellationTokenSource;

import org.junit.Test;

/** Continuations given a cancellation token that is not cancelled run as without one. */
public class Task2Test {

    private final CancellationToken token = new CancellationTokenSource().getToken();

    @Test
    public void continueWithRunsWithALiveToken() {
        Task2<String> task = Task2.forResult("a").continueWith(t -> t.getResult() + "b", TaskExecutors.IMMEDIATE, token);
        assertEquals("ab", task.getResult());
    }

    @Test
    public void continueWithTaskRunsWithALiveToken() {
        Task2<String> task = Task2.forResult("a").continueWithTask(t -> Task2.forResult(t.getResult() + "b"), TaskExecutors.IMMEDIATE, token);
        assertTrue(task.isCompleted());
        assertEquals("ab", task.getResult());
    }

    @Test
    public void onSuccessRunsWithALiveToken() {
        Task2<String> task = Task2.forResult("a").onSuccess(t -> t.getResult() + "b", TaskExecutors.IMMEDIATE, token);
        assertEquals("ab", task.getResult());
    }
}
