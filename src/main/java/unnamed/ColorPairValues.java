/*
 * One colour frame, written on every update by ColorAnimation and read by ColorDrawer.
 */
package unnamed;

/**
 * Colour animation frame: the colour of the dot giving up the selection and of the dot taking it.
 */
public class ColorPairValues implements AnimationValue {
    public int firstColor;
    public int secondColor;

    public int getFirstColor() {
        return firstColor;
    }

    public int getSecondColor() {
        return secondColor;
    }
}
