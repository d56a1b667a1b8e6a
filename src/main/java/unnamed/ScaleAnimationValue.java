/*
 * Frame snapshot that ScaleAnimation's update listener overwrites each frame; ScaleDrawer gives
 * the forward pair to one dot and the reverse pair to another, chosen by position.
 */
package unnamed;

/**
 * Scale or fill animation frame: radius and colour of the dot taking the selection, and the
 * reverse pair for the dot giving it up.
 */
public class ScaleAnimationValue implements AnimationValue {
    public int color;
    public int reverseColor;
    public int radius;
    public int reverseRadius;

    public int getColor() {
        return color;
    }

    public int getReverseColor() {
        return reverseColor;
    }

    public int getRadius() {
        return radius;
    }

    public int getReverseRadius() {
        return reverseRadius;
    }
}
