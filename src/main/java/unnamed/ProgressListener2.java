package unnamed;

/**
 * Load callbacks: onStart before work, onProgress per added item, onFinished at the end.
 */
public interface ProgressListener2 {

    void onStart();

    void onProgress();

    void onFinished();
}
