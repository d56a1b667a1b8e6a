/*
 * Shows the movies of one category in a three-column grid and pages through them as the user
 * scrolls down. initData reads title, url and type from the launching intent, creates the movie
 * list and adapter, and fetches page 1 through fetchMovies, which starts a CategoryLoadTask on the
 * thread pool. The task reports back through onLoadStarted, onItemLoaded and onLoadFinished, which
 * refresh the adapter, toggle the spinner and clear isLoading. The scroll listener uses page and
 * isLoading to request one further page at a time.
 */
package com.garnefen.animetv.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garnefen.animetv.adapter.MovieAdapter;
import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;

import java.util.ArrayList;

import unnamed.AdUtils;
import unnamed.AnimeType;
import unnamed.InterstitialAdManager;
import unnamed.AppUtils;
import unnamed.ItemClickListener;
import unnamed.CategoryLoadListener;
import unnamed.CategoryLoadTask;
import unnamed.Movie;

public class AnimeByCategoryActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, CategoryLoadListener {


    @BindView(R.id.rvVideo)
    public RecyclerView rvVideo;

    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;

    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.tvTitle)
    public FontTextView tvTitle;

    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;

    /**
     * Parsed from the "type" intent extra in initData and passed to every CategoryLoadTask along
     * with page and url.
     */
    public AnimeType category;
    public ArrayList<Movie> movies;
    public MovieAdapter movieAdapter;

    /**
     * Page number of the latest request; it starts at 1, and the scroll listener advances it by
     * one before each next-page fetch, so the task built in fetchMovies picks up the new value.
     */
    public int page = 1;
    /**
     * Set before each next-page request and cleared in onLoadFinished (or at once when offline), so scroll
     * events during a load do not start another request.
     */
    public boolean isLoading = false;
    public String title = "";
    /**
     * Intent extra, given to executeOnExecutor as the task's parameter; it is the same for every
     * page.
     */
    public String url = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_phim_bo;
    }

    @Override
    public void preSetup() {

    }

    @Override
    public void initListeners() {

        ivBack.setOnClickListener(this);
        // Load the next page when the list is scrolled near its end
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls count, so a layout pass or scrolling back up never starts
                // a load.
                if (dy > 0) {

                    if (rvVideo.getLayoutManager() instanceof LinearLayoutManager) {

                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvVideo.getLayoutManager();
                        if (linearLayoutManager != null) {

                            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                            int visibleItemCount = linearLayoutManager.getChildCount();
                            int totalItemCount = linearLayoutManager.getItemCount();

                            // For example, with 30 items, 6 children on screen from position 24 give 30 >= 30, so
                            // the next page is requested.
                            if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                                if (!isLoading && page > 0) {

                                    // The flag goes up before the fetch, so further scroll events
                                    // in the same gesture are ignored until onLoadFinished or the
                                    // offline path clears it.
                                    isLoading = true;
                                    page++;
                                    fetchMovies();
                                }
                            }
                        }

                    } else if (rvVideo.getLayoutManager() instanceof GridLayoutManager) {

                        GridLayoutManager layoutManager = (GridLayoutManager) rvVideo.getLayoutManager();
                        if (layoutManager != null) {

                            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                            int totalItemCount = layoutManager.getItemCount();
                            // For example, with 30 items the fetch starts once the last visible position is 28 or
                            // more (30 <= 28 + 2).
                            if (totalItemCount <= (lastVisibleItem + 2)) {
                                if (!isLoading && page > 0) {

                                    isLoading = true;
                                    page++;
                                    fetchMovies();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * page is passed to the task when it is built, so callers set it first. With no network a toast
     * is shown, the loading flag is cleared and a page the scroll handler advanced is stepped back,
     * so a later scroll asks for it again.
     */
    public final void fetchMovies() {

        if (AppUtils.isNetworkConnected(this))
            new CategoryLoadTask(this, movies, this, page, category).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        else {
            AppUtils.showToastResource(this, R.string.not_connection_internet);
            isLoading = false;
            if (page > 1) page--;
        }

    }

    @Override
    public void setupViews() {

        // Three columns per row; a view cache of zero means rows scrolled off screen are rebound
        // from the adapter when they return.
        rvVideo.setLayoutManager(new GridLayoutManager(this, 3));
        rvVideo.setItemViewCacheSize(0);
        rvVideo.setHasFixedSize(true);
        rvVideo.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {

        AdUtils.showAd(this, lnAdsBanner);
        InterstitialAdManager.getInstance(this).loadInterstitialAd();

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // Enum.valueOf throws if the extra is null or does not name an AnimeType constant, so
        // callers must pass "type".
        category = AnimeType.valueOf(getIntent().getStringExtra("type"));
        tvTitle.setText(title);

        // A fresh list and adapter for each screen; the list has to exist before fetchMovies,
        // which hands it to the task.
        movies = new ArrayList<>();
        movieAdapter = new MovieAdapter(this, movies, this);
        rvVideo.setAdapter(movieAdapter);

        // Start from the first page with no load in flight.
        page = 1;
        isLoading = false;
        fetchMovies();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {

        if (view == ivBack) {

            finish();
            // Set right after finish, so the screen closes with the enter_2 and exit_2 animations
            // instead of the default.
            overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
        }
    }

    @Override
    public void onItemClick(Movie movie, View shareView) {
        AppUtils.openDetailAnime(this, movie, shareView);
    }

    /**
     * The single-argument click is not used on this screen.
     */
    @Override
    public void onItemClick(Movie movie) {

    }

    @Override
    public void onLoadFinished() {

        // Refresh the grid, rebuilding the adapter on the shared list only if it is missing.
        if (movieAdapter != null)
            movieAdapter.notifyDataSetChanged();
        else {
            movieAdapter = new MovieAdapter(this, movies, this);
            rvVideo.setAdapter(movieAdapter);
        }

        // The not-found toast appears only when the whole list is still empty, so an empty later
        // page adds none.
        if (movies.size() <= 0)
            AppUtils.showToastResource(this, R.string.not_found_movie);

        // Clearing the flag lets the scroll listener request the next page; the spinner is hidden
        // whatever the result.
        isLoading = false;
        pbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted() {

        // The spinner covers only the first load; later pages load behind the rows already shown.
        if (movies.size() <= 0)
            pbLoading.setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemLoaded() {

        // Redraws the whole grid each time the task reports an item, with the same adapter
        // fallback as onLoadFinished.
        if (movieAdapter != null)
            movieAdapter.notifyDataSetChanged();
        else {
            movieAdapter = new MovieAdapter(this, movies, this);
            rvVideo.setAdapter(movieAdapter);
        }

    }

    @Override
    public void onDestroy() {

        // The interstitial manager loaded in initData is released here, before the superclass
        // teardown.
        InterstitialAdManager.getInstance(this).release();
        super.onDestroy();

    }
}
