package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorCircleDrawer extends PaintSettings
{

    public ColorCircleDrawer(Paint paint, IndicatorConfig config)
    {
        super(paint, config);
    }

    public void drawIndicator(Canvas canvas, BadgeCountable countable, int position, int x, int y)
    {
        // Items that are not ColorCountable are skipped and nothing is drawn for them.
        if (!(countable instanceof ColorCountable))
            return;

        ColorCountable colorable = (ColorCountable) countable;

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
                color = colorable.getFirstColor();

            else if (position == selectedItem)
                color = colorable.getSecondColor();
        } else
        {
            if (position == selectedItem)
                color = colorable.getFirstColor();

            else if (position == nextItem)
                color = colorable.getSecondColor();
        }

        paint.setColor(color);
        canvas.drawCircle(x, y, radius, paint);
    }

}
