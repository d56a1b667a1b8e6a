/*
 * Carries animation results to drawing. The controller owns a DrawController and builds an
 * AnimationWrapper on that controller's config with itself as the listener. Each AnimationValue
 * that arrives in onResult is stored in the draw controller before the optional change listener is
 * told.
 */
package unnamed;

public class IndicatorController implements AnimationRegistry.Listener {

    public IndicatorController.OnChangeListener listener;
    public DrawController drawController;
    public AnimationWrapper animator;

    public IndicatorController(OnChangeListener listener) {
        this.listener = listener;
        this.drawController = new DrawController();
        // The animator works on the same config the draw controller exposes and reports its results
        // back to this controller.
        this.animator = new AnimationWrapper(drawController.getConfig(), this);
    }

    public AnimationWrapper getAnimator() {
        return animator;
    }

    public DrawController getDrawController() {
        return drawController;
    }

    public IndicatorConfig getConfig() {
        return drawController.getConfig();
    }

    @Override
    public void onResult(AnimationValue value) {
        drawController.setValue(value);
        // The change listener may be null; values still reach the draw controller without one.
        if (listener != null) {
            listener.onChanged();
        }
    }

    public interface OnChangeListener {
        void onChanged();
    }
}
