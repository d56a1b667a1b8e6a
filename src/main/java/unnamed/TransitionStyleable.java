/*
 * Holds arrays of framework attribute ids, grouped by transition setting, in the int array form
 * that Context.obtainStyledAttributes takes.
 */
package unnamed;

public class TransitionStyleable {
    /**
     * Array order fixes TypedArray indices: with this array, duration is read at index 1 and
     * matchOrder at 3.
     */
    public static final int[] animatorAttrs = new int[] {
            android.R.attr.interpolator, android.R.attr.duration, android.R.attr.startDelay,
            android.R.attr.matchOrder
    };
    public static final int[] changeClipAttrs = new int[] {
            android.R.attr.resizeClip
    };
    public static final int[] transitionVisibilityAttrs = new int[] {
            android.R.attr.transitionVisibilityMode
    };
    public static final int[] fadingModeAttrs = new int[] {
            android.R.attr.fadingMode
    };
    public static final int[] reparentAttrs = new int[] {
            android.R.attr.reparent, android.R.attr.reparentWithOverlay
    };
    public static final int[] slideEdgeAttrs = new int[] {
            android.R.attr.slideEdge
    };
    public static final int[] transitionOrderingAttrs = new int[] {
            android.R.attr.transitionOrdering
    };
    public static final int[] pathMotionAttrs = new int[] {
            android.R.attr.minimumHorizontalAngle, android.R.attr.minimumVerticalAngle, android.R.attr.maximumAngle
    };
    public static final int[] patternPathDataAttrs = new int[] {
            android.R.attr.patternPathData
    };
}
