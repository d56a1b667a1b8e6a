package unnamed;

import android.graphics.Paint;

/**
 * Pairs a Paint with an IndicatorConfig, both stored exactly as passed.
 */
public class PaintSettings {
    public Paint paint;
    public IndicatorConfig config;

    public PaintSettings(Paint paint, IndicatorConfig config) {
        this.paint = paint;
        this.config = config;
    }
}
