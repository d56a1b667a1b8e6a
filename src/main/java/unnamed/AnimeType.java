/*
 * Source sites, kept as name() strings; AnimePageScraper tags its results AVG.
 */
package unnamed;

/**
 * The source sites a title comes from; stored and passed around by {@link #name()}.
 */
public enum AnimeType {
    AVG, AH, AMET, ATVN, AVS, AZIG, VGTV, AVN, A4U
}
