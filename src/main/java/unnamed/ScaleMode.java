/*
 * Two display modes, NORMAL and FILL_SCREEN, with no behaviour attached here.
 */
package unnamed;

public enum ScaleMode {
    NORMAL,
    FILL_SCREEN
}
