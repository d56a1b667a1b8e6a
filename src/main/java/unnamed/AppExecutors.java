package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Supplies one Executor and two separate ThreadPoolExecutor lanes, primary and secondary.
 */
public interface AppExecutors {

    Executor getExecutor();

    ThreadPoolExecutor getPrimaryLane();

    ThreadPoolExecutor getSecondaryLane();
}
