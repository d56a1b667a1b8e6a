/*
 * Shows a three-column grid of movies that is fetched page by page and grows as the user scrolls.
 * initData reads the type extra, sets the title, attaches the adapter to the shared movies list
 * and requests page 1, and the scroll listener then raises page and calls fetchMovies again.
 * SeriesMoviesTask fills that same list and reports through the ListProgressListener callbacks.
 * These refresh the adapter, and onFinished clears isLoading so the next page can be requested.
 * page and isLoading are the state shared between the scroll trigger, fetchMovies and the
 * callbacks.
 */
package com.garnefen.animetv.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garnefen.animetv.adapter.MovieAdapter;
import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;

import java.util.ArrayList;

import unnamed.AdUtils;
import unnamed.AppUtils;
import unnamed.InterstitialAdManager;
import unnamed.ItemClickListener;
import unnamed.Movie;
import unnamed.ListProgressListener;
import unnamed.SeriesMoviesTask;

/**
 * Paged grid of series (int extra "type" 0, the "phim bộ" tile) or single films (type 1, the "phim lẻ" tile).
 */
public class AnimeSeriesActivity extends BaseActivity implements ItemClickListener, View.OnClickListener, ListProgressListener {

    @BindView(R.id.rvVideo)
    public RecyclerView rvVideo;

    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;

    @BindView(R.id.tvTitle)
    public FontTextView tvTitle;

    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;

    /**
     * Owned by this activity and handed both to the adapter and to each SeriesMoviesTask, so items
     * the task adds appear after notifyDataSetChanged without any copying.
     */
    public ArrayList<Movie> movies;
    public MovieAdapter adapter;
    public int type;
    /**
     * 1-based page number. It starts at 1 in initData and is raised before each scroll-triggered
     * fetch.
     */
    public int page;
    /**
     * Set by the scroll trigger and cleared in onFinished or when the connection check fails.
     * While it is true, scrolling requests nothing.
     */
    public boolean isLoading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phim_bo;
    }

    @Override
    public void preSetup() {
    }

    @Override
    public void setupViews() {
        rvVideo.setLayoutManager(new GridLayoutManager(this, 3));
        // With a cache size of 0, rows that leave the screen go straight to the recycled pool.
        rvVideo.setItemViewCacheSize(0);
        rvVideo.setNestedScrollingEnabled(false);
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(this);
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once scrolled down to the last two items
                GridLayoutManager layoutManager = (GridLayoutManager) rvVideo.getLayoutManager();
                // Example: with 30 items and item 28 the last visible, 30 <= 30 holds, so the next
                // page is requested. The dy > 0 test limits this to downward scrolls.
                if (dy > 0 && layoutManager != null && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 2
                        && !isLoading) {
                    isLoading = true;
                    page++;
                    fetchMovies();
                }
            }
        });
    }

    @Override
    public void initData() {
        AdUtils.showAd(this, lnAdsBanner);
        InterstitialAdManager.getInstance(this).loadInterstitialAd();
        type = getIntent().getIntExtra("type", 0);
        tvTitle.setText(type == 0 ? R.string.series_movie_up : R.string.single_movie_up);
        movies = new ArrayList<>();
        page = 1;
        isLoading = false;
        adapter = new MovieAdapter(this, movies, this);
        rvVideo.setAdapter(adapter);
        fetchMovies();
    }

    @Override
    public void onRestoreState(Bundle instanceState) {
    }

    public final void fetchMovies() {
        if (AppUtils.isNetworkConnected(this)) {
            new SeriesMoviesTask(this, movies, this, page, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppUtils.showToastResource(this, R.string.not_connection_internet);
            // No task runs: reopen the scroll trigger and step back the page it advanced.
            isLoading = false;
            if (page > 1) page--;
        }
    }

    @Override
    public void onLoadStarted() {
        // The spinner appears only while the grid is still empty, that is, for the first page;
        // later pages load without it.
        if (movies.size() <= 0) {
            pbLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinished() {
        adapter.notifyDataSetChanged();
        if (movies.size() <= 0) {
            // An empty list after a load means nothing came back, so the user gets the updating
            // message instead of a blank grid.
            AppUtils.showToastResource(this, R.string.anime_updating);
        }
        pbLoading.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onItemClick(Movie movie, View view) {
        // The two-argument callback is the one this screen acts on, and it passes the clicked view
        // on to openDetailAnime.
        AppUtils.openDetailAnime(this, movie, view);
    }

    @Override
    public void onItemClick(Movie movie) {
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
            overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the interstitial that initData asked InterstitialAdManager to load.
        InterstitialAdManager.getInstance(this).release();
        super.onDestroy();
    }
}
