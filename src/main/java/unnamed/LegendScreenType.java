/*
 * Picks the remote-config list LegendMoviesTask loads; USER maps to the user-recommend URL.
 */
package unnamed;

/**
 * Which list AnimeLegendActivity shows; its "screenType" extra carries the constant's name.
 * Reordering constants changes their ordinal() values.
 */
public enum LegendScreenType {
    LEGEND,
    TRAILER,
    USER
}
