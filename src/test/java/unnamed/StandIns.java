/*
 * Starts the sites StandInSites serves, then activates the remote config that points the app at
 * them. Also provides waits that poll AsyncTask's shared pool, and optionally the main looper,
 * until both stay idle.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import standin.Catalogue;
import standin.StandInSites;

/** Test helper: starts the stand-in sites and activates the stand-in remote config that points at them. */
public final class StandIns {
    private StandIns() {
    }

    public static Catalogue start() {
        // The sites are started before the config is fetched and activated, and fetch comes before
        // activate.
        StandInSites.start();
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetch(0);
        config.activate();
        return StandInSites.catalogue();
    }

    /**
     * Runs the background tasks and their callbacks on the main looper until the shared task pool and the main looper
     * have stayed quiet for 50 rounds in a row, then lets images land. One quiet look is not enough: right after
     * executeOnExecutor a new pool worker holds its task a moment before it counts as active.
     */
    public static void settle() {
        quiet(true);
    }

    /** Waits the same way for the shared task pool alone, running nothing on the main looper. */
    public static void waitForPool() {
        quiet(false);
    }

    private static void quiet(boolean mainLooperToo) {
        // The cast holds because AsyncTask's THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, which
        // exposes the active count and queue.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // After 60 seconds without 50 quiet rounds in a row, the wait fails with an
        // AssertionError.
        long end = System.currentTimeMillis() + 60000;
        for (int quiet = 0; quiet < 50; ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("tasks still running");
            // The looper is idled before the check, so callbacks queued during the last round run
            // before anything is judged quiet.
            if (mainLooperToo) shadowOf(Looper.getMainLooper()).idle();
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && (!mainLooperToo || shadowOf(Looper.getMainLooper()).isIdle());
            // Any busy round resets the count, so 49 quiet rounds followed by one busy round start
            // the count again from zero.
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static List<String> names(List<Catalogue.Title> titles) {
        List<String> out = new ArrayList<>();
        for (Catalogue.Title t : titles) out.add(t.name);
        return out;
    }
}
