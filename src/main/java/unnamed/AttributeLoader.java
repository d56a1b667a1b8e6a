/*
 * Reads the indicator's XML attributes into an IndicatorConfig, using the config's current values
 * as defaults. It then turns the dp sizes into pixels with the screen density and resets the last,
 * next and previous positions to the selected one. With a null AttributeSet, only the default
 * sizes and the position reset are applied.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Fills an IndicatorConfig from the view's XML attributes (app:piv_*); sizes are given in dp.
 */
public class AttributeLoader {
    public static final String NS = "http://schemas.android.com/apk/res-auto";
    public IndicatorConfig config;

    public AttributeLoader(IndicatorConfig config) {
        this.config = config;
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults in dp: radius 6, padding 8, stroke 1. Stroke has no attribute, so it is always
        // 1 dp.
        int radius = 6, padding = 8, stroke = 1;
        if (attrs != null) {
            config.setCount(attrs.getAttributeIntValue(NS, "piv_count", config.getCount()));
            config.setSelectedPosition(attrs.getAttributeIntValue(NS, "piv_select", config.getSelectedPosition()));
            radius = attrs.getAttributeIntValue(NS, "piv_radius", radius);
            padding = attrs.getAttributeIntValue(NS, "piv_padding", padding);
            config.setSelectedColor(attrs.getAttributeIntValue(NS, "piv_selectedColor", config.getSelectedColor()));
            config.setUnselectedColor(attrs.getAttributeIntValue(NS, "piv_unselectedColor", config.getUnselectedColor()));
            String type = attrs.getAttributeValue(NS, "piv_animationType");
            if (type != null) {
                // Matched to the enum constant name in upper case, so a lower-case value is
                // accepted. An unknown name throws IllegalArgumentException out of this method,
                // and the orientation, sizes and positions below are then not set.
                config.setAnimationType(AnimationType.valueOf(type.toUpperCase(java.util.Locale.ROOT)));
            }
            // Only the exact text "vertical" changes the orientation. Anything else leaves the
            // config's orientation as it was.
            if ("vertical".equals(attrs.getAttributeValue(NS, "piv_orientation"))) {
                config.setOrientation(Orientation.VERTICAL);
            }
        }
        // Truncated to int, so 6 dp at density 2.75 gives 16.5, stored as 16.
        config.setRadius((int) (radius * density));
        config.setPadding((int) (padding * density));
        config.setStrokeWidth((int) (stroke * density));
        config.setLastPosition(config.getSelectedPosition());
        config.setNextPosition(config.getSelectedPosition());
        config.setPreviousPosition(config.getSelectedPosition());
    }
}
