/*
 * Serialises AsyncTaskBase steps. post adds a task and starts it if none is running. Each task's
 * onResult calls onTaskFinished, which starts the next pending one. At most one task is in flight,
 * on a single-thread executor, and the queue's monitor guards pending and running. post should be
 * called on the main thread, since AsyncTask.executeOnExecutor requires it.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs posted tasks one after another on a background thread, in the order posted.
 */
public class AsyncTaskQueue {
    public final Executor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    public final ArrayDeque<AsyncTaskBase> pending = new ArrayDeque<>();
    public AsyncTaskBase running;

    public synchronized void post(AsyncTaskBase task) {
        task.queue = this;
        pending.add(task);
        if (running == null) {
            runNext();
        }
    }

    public synchronized void onTaskFinished(AsyncTaskBase task) {
        // A finish from a task that isn't the current one is ignored, so a stray or repeated call
        // can't start two tasks at once.
        if (running == task) {
            running = null;
            runNext();
        }
    }

    /**
     * post and onTaskFinished call this while holding the monitor. It takes no lock of its own.
     */
    public final void runNext() {
        running = pending.poll();
        if (running != null) {
            running.executeOnExecutor(executor);
        }
    }
}
