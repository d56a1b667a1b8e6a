/*
 * Forwards reset, pause and progress calls to a ProgressAnimator built from the config and
 * listener, skipping each call while delegate is null.
 */
package unnamed;

public class AnimationWrapper {
    public ProgressAnimator delegate;

    public AnimationWrapper(IndicatorConfig configuration, AnimationRegistry.Listener listener) {
        this.delegate = new ProgressAnimator(configuration, listener);
    }

    /**
     * Restarts by stopping before starting.
     */
    public void reset() {
        if(this.delegate != null) {
            this.delegate.stop();
            this.delegate.start();
        }
    }

    public void pause() {
        if(this.delegate != null) {
            this.delegate.stop();
        }
    }

    public void setProgress(float progress) {
        if(this.delegate != null) {
            this.delegate.setProgress(progress);
        }
    }
}
