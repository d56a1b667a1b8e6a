/*
 * Runs LegendMoviesTask's load cycle unchanged, only with the URL from getAnimeJapan, so parsing,
 * progress callbacks and list replacement all behave as they do there.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Fills the shared list with the Japanese anime list named by ANIME_JAPAN (same feed shape as LegendMoviesTask's).
 */
public class JapaneseMoviesTask extends LegendMoviesTask {

    public JapaneseMoviesTask(Context context, ArrayList<Movie> items, ListProgressListener listener) {
        super(items, listener, RemoteConfigValues.getAnimeJapan());
    }
}
