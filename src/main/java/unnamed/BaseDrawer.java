/*
 * Neither field is copied, so changes made elsewhere to the config or paint show up in later
 * drawing.
 */
package unnamed;

import android.graphics.Paint;

/**
 * Base of the dot drawers: the shared Paint and the IndicatorConfig, both stored exactly as passed.
 */
public class BaseDrawer {
    public Paint paint;
    public IndicatorConfig config;

    public BaseDrawer(Paint paint, IndicatorConfig config) {
        this.paint = paint;
        this.config = config;
    }
}
