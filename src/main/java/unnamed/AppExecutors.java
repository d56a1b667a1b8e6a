package unnamed;

import java.util.concurrent.Executor;

/**
 * Supplies one Executor and two separate TaskScheduler lanes, primary and secondary.
 */
public interface AppExecutors {

    Executor getExecutor();

    TaskScheduler getPrimaryLane();

    TaskScheduler getSecondaryLane();
}
