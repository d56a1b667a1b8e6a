package unnamed;

/**
 * Reordering constants changes their ordinal() values.
 */
public enum LegendScreenType {
    LEGEND,
    TRAILER,
    USER
}
