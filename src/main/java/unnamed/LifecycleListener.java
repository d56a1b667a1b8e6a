package unnamed;

/**
 * Listener for start, finish and cancel; implementers must provide all three.
 */
public interface LifecycleListener {
    public abstract void onStart();

    public abstract void onFinish();

    public abstract void onCancel();
}
