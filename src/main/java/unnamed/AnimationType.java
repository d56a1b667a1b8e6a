/*
 * Enumerates the selection movements an indicator can use, one being NONE.
 */
package unnamed;

/**
 * How the indicator moves the selection from one dot to the next.
 */
public enum AnimationType {
    NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN
}
