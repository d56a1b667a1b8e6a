package unnamed;

/**
 * A value an indicator animation hands to its listener on every frame (colours, radii, coordinates).
 */
public interface AnimationValue {
}
