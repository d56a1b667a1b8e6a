package unnamed;

/**
 * Posts a Runnable for execution.
 */
public interface RunnablePoster {

    /**
     * Posts a Runnable for execution.
     *
     * @param runnable The Runnable instance.
     */
    void post(Runnable runnable);
}
