/*
 * Callbacks that let a screen redraw while NewMoviesTask fills its list.
 */
package unnamed;

/**
 * Load callbacks of NewMoviesTask: showLoading before work, updateAdapter per added item, onLoadFinished at the end.
 */
public interface LoadingView {

    void showLoading();

    void updateAdapter();

    void onLoadFinished();
}
