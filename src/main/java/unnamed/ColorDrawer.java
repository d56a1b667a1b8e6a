/*
 * Draws one indicator dot for the colour animation. Its colour comes from the frame's colour pair,
 * chosen by where this dot stands relative to the selected one.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorDrawer extends BaseDrawer
{

    public ColorDrawer(Paint paint, IndicatorConfig config)
    {
        super(paint, config);
    }

    public void drawIndicator(Canvas canvas, AnimationValue value, int position, int x, int y)
    {
        // Items that are not ColorPairValues are skipped and nothing is drawn for them.
        if (!(value instanceof ColorPairValues))
            return;

        ColorPairValues colors = (ColorPairValues) value;

        // Every dot uses the same radius; only the colour changes.
        float radius = config.getRadius();

        int color = config.getUnselectedColor();

        int selectedItem = config.getSelectedPosition();
        int previousItem = config.getPreviousPosition();
        int nextItem = config.getNextPosition();

        // Right-to-left gives the first color to the previous item and the second to the selected
        // one. Left-to-right gives them to the selected and next items. All other positions keep
        // the default color.
        if (config.isRtl())
        {
            if (position == previousItem)
                color = colors.getFirstColor();

            else if (position == selectedItem)
                color = colors.getSecondColor();
        } else
        {
            // Left-to-right with selected 2 and next 3: dot 2 gets firstColor, dot 3 gets
            // secondColor, and dot 0 keeps the unselected colour.
            if (position == selectedItem)
                color = colors.getFirstColor();

            else if (position == nextItem)
                color = colors.getSecondColor();
        }

        // The paint is shared, so its colour is set on every call to keep the previous dot's
        // colour from carrying over.
        paint.setColor(color);
        canvas.drawCircle(x, y, radius, paint);
    }

}
