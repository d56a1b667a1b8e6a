package unnamed;

/**
 * Reordering constants changes their ordinal() values.
 */
public enum ContentType2 {
    LEGEND,
    TRAILER,
    USER
}
