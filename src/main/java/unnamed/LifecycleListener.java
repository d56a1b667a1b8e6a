package unnamed;

/**
 * Listener for loaded, finish and cancel; implementers must provide all three.
 */
public interface LifecycleListener {
    public abstract void onLoaded();

    public abstract void onFinish();

    public abstract void onCancel();
}
