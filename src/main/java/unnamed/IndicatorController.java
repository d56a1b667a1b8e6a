package unnamed;

public class IndicatorController implements AnimationRegistry.Listener {

    public IndicatorController.OnChangeListener listener;
    public MapViewController state;
    public AnimationWrapper animator;

    public IndicatorController(OnChangeListener listener) {
        this.listener = listener;
        this.state = new MapViewController();
        // The animator works on the same config the state exposes and reports its results back to
        // this controller.
        this.animator = new AnimationWrapper(state.getLayer(), this);
    }

    public AnimationWrapper getAnimator() {
        return animator;
    }

    public MapViewController getState() {
        return state;
    }

    public IndicatorConfig getConfig() {
        return state.getLayer();
    }

    @Override
    public void onResult(AnimationValue value) {
        // The new value is stored before onChanged fires, so the listener sees it.
        state.setDataSource(value);
        if (listener != null) {
            listener.onChanged();
        }
    }

    public interface OnChangeListener {
        void onChanged();
    }
}
