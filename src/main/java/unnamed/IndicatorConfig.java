/*
 * A plain mutable holder with public fields, no validation and no locking. The defaults give a
 * radius of 18, padding of 24, a stroke of 3 and a scale factor of 0.7. The selected colour is
 * opaque white and the unselected one is white at alpha 0x66. It starts horizontal with no
 * animation.
 */
package unnamed;

/**
 * The indicator's settings and state: sizes in pixels, colours, positions, orientation and
 * animation type, shared by the measurer, the drawers and the animators.
 */
public class IndicatorConfig {
    /**
     * Number of dots.
     */
    public int count;
    public int radius = 18;
    public int padding = 24;
    /**
     * Has no setter, so it stays 0 unless the field is written directly.
     */
    public int spacing;
    /**
     * Written together by setPaddings.
     */
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;
    public int strokeWidth = 3;
    /**
     * Has no setter.
     */
    public float scaleFactor = 0.7f;
    public int selectedColor = 0xFFFFFFFF;
    public int unselectedColor = 0x66FFFFFF;
    /**
     * IndicatorPainter's fill drawing uses this to pick the dot taking the selection when
     * interactiveAnimation is false.
     */
    public int selectedPosition;
    public int previousPosition;
    public int nextPosition;
    /**
     * Used in place of selectedPosition when interactiveAnimation is true.
     */
    public int scrollPosition;
    public int lastPosition;
    public boolean interactiveAnimation;
    /**
     * Has no setter. When true, ColorDrawer colours the previous and selected dots instead of the
     * selected and next ones.
     */
    public boolean rtl;
    /**
     * Has no setter here.
     */
    public long animationDuration = 350L;
    public Orientation orientation = Orientation.HORIZONTAL;
    public AnimationType animationType = AnimationType.NONE;
    public int width, height;

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getRadius() { return radius; }
    public void setRadius(int radius) { this.radius = radius; }
    public int getPadding() { return padding; }
    public void setPadding(int padding) { this.padding = padding; }
    public int getSpacing() { return spacing; }
    public int getPaddingLeft() { return paddingLeft; }
    public int getPaddingTop() { return paddingTop; }
    public int getPaddingRight() { return paddingRight; }
    public int getPaddingBottom() { return paddingBottom; }
    public void setPaddings(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }
    public int getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(int strokeWidth) { this.strokeWidth = strokeWidth; }
    public float getScaleFactor() { return scaleFactor; }
    public int getSelectedColor() { return selectedColor; }
    public void setSelectedColor(int color) { this.selectedColor = color; }
    public int getUnselectedColor() { return unselectedColor; }
    public void setUnselectedColor(int color) { this.unselectedColor = color; }
    public int getSelectedPosition() { return selectedPosition; }
    public void setSelectedPosition(int position) { this.selectedPosition = position; }
    public int getPreviousPosition() { return previousPosition; }
    public void setPreviousPosition(int position) { this.previousPosition = position; }
    public int getNextPosition() { return nextPosition; }
    public void setNextPosition(int position) { this.nextPosition = position; }
    public int getScrollPosition() { return scrollPosition; }
    public void setScrollPosition(int position) { this.scrollPosition = position; }
    public int getLastPosition() { return lastPosition; }
    public void setLastPosition(int position) { this.lastPosition = position; }
    public boolean isInteractiveAnimation() { return interactiveAnimation; }
    public void setInteractiveAnimation(boolean interactive) { this.interactiveAnimation = interactive; }
    public boolean isRtl() { return rtl; }
    public long getAnimationDuration() { return animationDuration; }
    public Orientation getOrientation() { return orientation; }
    public void setOrientation(Orientation orientation) { this.orientation = orientation; }
    public AnimationType getAnimationType() { return animationType; }
    public void setAnimationType(AnimationType type) { this.animationType = type; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
