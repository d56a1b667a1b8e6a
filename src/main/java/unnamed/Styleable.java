/*
 * Holds two generated styleable int arrays as static fields, so code can read the custom text
 * views' XML attributes without importing R.
 */
package unnamed;

import com.garnefen.animetv.anime247.R;

/**
 * Attribute sets of the app's custom text views (res/values/attrs.xml).
 */
public final class Styleable {

    public static final int[] FontTextView = R.styleable.FontTextView;

    public static final int[] GradientTextView = R.styleable.GradientTextView;
}
