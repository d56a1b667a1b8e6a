/*
 * Computes the indicator's size from its config and the parent's measure specs, stores it in the
 * config through setWidth and setHeight, and returns it as a width-height pair. The content size
 * comes from count, radius, padding and spacing. It is swapped when the orientation is not
 * horizontal and doubled across the cross axis for DROP. The view padding is then added and the
 * result fitted to the specs.
 */
package unnamed;

import android.util.Pair;
import android.view.View;

public class LayoutMeasurer {
    public LayoutMeasurer() {
    }

    public Pair<Integer, Integer> measure(IndicatorConfig configuration, int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = View.MeasureSpec.getMode(widthMeasureSpec);
        int sizeW = View.MeasureSpec.getSize(widthMeasureSpec);
        int modeH = View.MeasureSpec.getMode(heightMeasureSpec);
        int sizeH = View.MeasureSpec.getSize(heightMeasureSpec);
        int count = configuration.getCount();
        int radius = configuration.getRadius();
        int padding = configuration.getPadding();
        int spacing = configuration.getSpacing();
        int paddingLeft = configuration.getPaddingLeft();
        int paddingTop = configuration.getPaddingTop();
        int paddingRight = configuration.getPaddingRight();
        int paddingBottom = configuration.getPaddingBottom();
        int diameter = 2 * radius;
        Orientation orientation = configuration.getOrientation();
        int contentWidth;
        int contentHeight;
        if(count != 0) {
            // Each dot takes its diameter plus padding on both sides, with spacing only between
            // dots; count 3, radius 6, padding 2, spacing 4 gives 36 + 12 + 8 = 56 wide and 12 + 2
            // = 14 high.
            contentWidth = diameter * count + padding * count * 2 + spacing * (count - 1);
            contentHeight = diameter + padding;
            if(orientation != Orientation.HORIZONTAL) {
                int swap = contentHeight;
                contentHeight = contentWidth;
                contentWidth = swap;
            }
        } else {
            contentWidth = 0;
            contentHeight = 0;
        }

        // DROP doubles only the cross axis: height when horizontal, width otherwise, so 14 becomes
        // 28 in the example above.
        if(configuration.getAnimationType() == AnimationType.DROP) {
            if(orientation == Orientation.HORIZONTAL) {
                contentHeight *= 2;
            } else {
                contentWidth *= 2;
            }
        }

        int widthPadding = paddingLeft + paddingRight;
        int heightPadding = paddingTop + paddingBottom;
        int widthSize = contentWidth + widthPadding;
        int heightSize = contentHeight + heightPadding;
        // EXACTLY takes the given size; AT_MOST caps the wanted size; UNSPECIFIED keeps the wanted
        // size.
        if(modeW != View.MeasureSpec.EXACTLY) {
            if(modeW == View.MeasureSpec.AT_MOST) {
                widthSize = Math.min(widthSize, sizeW);
            }
        } else {
            widthSize = sizeW;
        }

        if(modeH != View.MeasureSpec.EXACTLY) {
            if(modeH == View.MeasureSpec.AT_MOST) {
                heightSize = Math.min(heightSize, sizeH);
            }
        } else {
            heightSize = sizeH;
        }

        // A negative total, such as one from negative padding values, is clamped to zero before
        // being stored and returned.
        widthSize = widthSize < 0 ? 0 : widthSize;
        heightSize = heightSize < 0 ? 0 : heightSize;
        configuration.setWidth(widthSize);
        configuration.setHeight(heightSize);

        return new Pair<Integer, Integer>(widthSize, heightSize);
    }
}
