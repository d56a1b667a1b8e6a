/*
 * Two orientation values, LANDSCAPE and PORTRAIT, with no fields or logic.
 */
package unnamed;

public enum ScreenOrientation {
    LANDSCAPE,
    PORTRAIT
}
