/*
 * Shared by both chip adapters; each calls only its own method with the tapped index.
 */
package unnamed;

/**
 * Taps in ServerAdapter and PlaylistAdapter.
 */
public interface PlaylistSelectListener {
    void onServerSelected(ServerItem server, int position);
    void onPlaylistSelected(SeriesInfo playlist, int position);
}
