/*
 * Computes where a pager indicator's dots lie and which dot a touch falls on, using the counts and
 * sizes in an IndicatorConfig. Positions are measured along the main axis, which is x for
 * horizontal and y for vertical, and the cross-axis coordinate comes from getItemSize. Touch
 * points are swapped for vertical indicators so that findItemIndex always scans along x.
 * computeSnapPosition turns a raw page position and offset into a clamped position and a progress
 * value, and can update the config's selected position.
 */
package unnamed;

import android.util.Pair;

/**
 * Solving which item in pager which is target user
 */
public class PagerLayoutMath {

    /**
     * Getting offset location
     */
    public static int getOffset(IndicatorConfig config, int position) {
        // A null config gives 0 rather than an exception.
        if (config == null) {
            return 0;
        }
        if (config.getOrientation() == Orientation.HORIZONTAL) {
            return getXCoordinate(config, position);
        }

        return getYCoordinate(config, position);
    }

    /**
     * Solving item of viewPager at user location x and y
     */
    public static int getItemIndexAt(IndicatorConfig config, float x, float y) {
        if (config == null) {
            return -1;
        }

        // For vertical layouts x and y are swapped, so findItemIndex can treat x as the main axis
        // and y as the cross axis.
        if (config.getOrientation() != Orientation.HORIZONTAL) {
            float tempX = x;
            x = y;
            y = tempX;
        }

        return findItemIndex(config, x, y);
    }

    /**
     * Compute position of layout
     *
     * @return position
     */
    public static int getXCoordinate(IndicatorConfig config, int position) {
        if (config == null) {
            return 0;
        }

        // On the main axis this returns the dot's centre; on the cross axis it uses the fixed item
        // size. The left padding is added in both cases.
        int itemSize = config.getOrientation() == Orientation.HORIZONTAL
                ? getItemPosition(config, position)
                : getItemSize(config);
        int padding = config.getPaddingLeft();
        return itemSize + padding;
    }

    public static int getYCoordinate(IndicatorConfig config, int position) {
        if (config == null) {
            return 0;
        }

        int itemSize = config.getOrientation() == Orientation.HORIZONTAL
                ? getItemSize(config)
                : getItemPosition(config, position);
        int padding = config.getPaddingTop();
        return itemSize + padding;
    }

    public static int getItemPosition(IndicatorConfig config, int position) {
        int count = config.getCount();
        int radius = config.getRadius();
        int strokeWidth = config.getStrokeWidth();
        int padding = config.getPadding();

        int offset = 0;

        for (int i = 0; i < count; i++) {
            // Each dot is centred radius + strokeWidth/2 past its start, and consecutive centres
            // are 2*radius + padding + strokeWidth apart when strokeWidth is even. With radius 6,
            // stroke 2 and padding 8, position 0 gives 7 and position 1 gives 29.
            int w = radius + strokeWidth / 2;
            if (position == i) {
                return offset + w;
            }
            offset += w;
            offset += radius + padding + strokeWidth / 2;
        }

        // This is reached only when position is not below count; it then returns the full strip
        // length, with extra room of 2*radius for the DROP animation.
        if (config.getAnimationType() == AnimationType.DROP) {
            offset += radius * 2;
        }
        return offset;
    }

    public static int findItemIndex(IndicatorConfig config, float x, float y) {
        int count = config.getCount();
        int radius = config.getRadius();
        int strokeWidth = config.getStrokeWidth();
        int padding = config.getPadding();
        int extent = config.getOrientation() == Orientation.HORIZONTAL
                ? config.getHeight() : config.getWidth();

        int offset = 0;

        for (int i = 0; i < count; i++) {
            // The first slot gets half the padding and later slots the full padding. With radius
            // 6, stroke 2 and padding 8, slot 0 covers 0 to 17 and slot 1 covers 17 to 38, so x =
            // 20 hits index 1.
            int w = i > 0 ? padding : padding / 2;
            w += radius * 2 + strokeWidth / 2;

            // Bounds are inclusive and slots are checked in order, so a point on a shared edge
            // goes to the lower index.
            boolean inSlot = x >= offset && x <= offset + w;
            // y must lie within the view's cross-axis size, which is the height for horizontal
            // layouts and the width for vertical ones.
            boolean inRow = y >= 0 && y <= extent;

            if (inSlot && inRow) {
                return i;
            }

            offset += w;
        }

        return -1;
    }

    public static int getItemSize(IndicatorConfig config) {
        int size = config.getRadius();
        if (config.getAnimationType() == AnimationType.DROP) {
            // DROP needs three radii of cross-axis room instead of one.
            size *= 3;
        }

        return size;
    }

    public static Pair<Integer, Float> computeSnapPosition(
            IndicatorConfig config, int rawPosition, float pageSnapOffset, boolean hasRtlSupport) {
        int itemCount = config.getCount();
        int currentSelectedPosition = config.getSelectedPosition();

        int position = rawPosition;
        if (hasRtlSupport) {
            // With RTL the index is mirrored, so for count 5 a raw position of 1 becomes 3.
            position = itemCount - position - 1;
        }

        if (position < 0) {
            position = 0;
        } else if (position > itemCount - 1) {
            position = itemCount - 1;
        }

        // Example without RTL: count 5, selected 2, raw 3, offset 0.4. The position is 3 and snaps
        // forward, so selected becomes 3; because the offset is non-zero, the position moves to 4,
        // giving (4, 0.4).
        boolean snapForward = position > currentSelectedPosition;
        boolean snapBackward = hasRtlSupport
                ? position - 1 < currentSelectedPosition
                : position + 1 < currentSelectedPosition;

        // Change current selection if we're going to select a different page
        if (snapForward || snapBackward) {
            currentSelectedPosition = position;
            // This changes the shared config, so later calls compare against the new selection.
            config.setSelectedPosition(position);
        }

        // Example: raw 1, selected 2, offset 0.6. Neither forward nor backward applies, so the
        // selection stays at 2 and the offset is inverted to 0.4, giving (1, 0.4).
        boolean snappedToOnePage = currentSelectedPosition == position && pageSnapOffset != 0;

        if (snappedToOnePage) {
            // Move to the neighbouring page in the layout direction
            position = hasRtlSupport ? position - 1 : position + 1;
        } else {
            // Invert the progress
            pageSnapOffset = 1 - pageSnapOffset;
        }

        // Let's make sure we're not out of bounds
        if (pageSnapOffset > 1) {
            pageSnapOffset = 1;
        } else if (pageSnapOffset < 0) {
            pageSnapOffset = 0;
        }

        return new Pair<>(position, pageSnapOffset);
    }

}
