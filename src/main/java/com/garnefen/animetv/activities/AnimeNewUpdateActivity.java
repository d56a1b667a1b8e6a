/*
 * Shows newly updated movies in a three-column grid and loads them page by page. initData sets
 * page to 1 and calls fetchMovies, which starts a NewMoviesTask with the shared movie list and the
 * current page when a network is connected. Scrolling down near the end advances page and fetches
 * again, and isLoading keeps one request open at a time. The task reports back through
 * LoadingView: showLoading, updateAdapter and onLoadFinished show the spinner, redraw the grid,
 * then hide the spinner and clear isLoading.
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
import unnamed.InterstitialAdManager;
import unnamed.ItemClickListener;
import unnamed.LoadingView;
import unnamed.Movie;
import unnamed.NewMoviesTask;
import unnamed.AppUtils;

public class AnimeNewUpdateActivity extends BaseActivity implements ItemClickListener, View.OnClickListener, LoadingView {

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

    public ArrayList<Movie> movies;

    public MovieAdapter adapter;
    /**
     * page is the 1-based number of the last page requested; it never drops below 1 in this class.
     */
    public int page;
    /**
     * isLoading stays true from a scroll-triggered request until that request finishes, or until
     * fetchMovies finds no network.
     */
    public boolean isLoading;

    @Override
    public void preSetup() {

    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(this);
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once scrolled down near the end of the list
                if (dy > 0) {
                    if (rvVideo.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvVideo.getLayoutManager();
                        if (layoutManager != null) {
                            // This is true once the last item is attached. For example, with 12
                            // items, first visible at position 3 and 9 children, 9 + 3 = 12
                            // reaches the count.
                            if (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                                // isLoading lets only one page request start during a burst of
                                // scroll events. It is cleared in onLoadFinished, or in
                                // fetchMovies when offline.
                                if (!isLoading && page > 0) {
                                    isLoading = true;
                                    // page moves up before fetchMovies so the new task is built
                                    // with the next number, for example 1 becomes 2.
                                    page++;
                                    fetchMovies();
                                }
                            }
                        }
                    } else if (rvVideo.getLayoutManager() instanceof GridLayoutManager) {
                        GridLayoutManager layoutManager = (GridLayoutManager) rvVideo.getLayoutManager();
                        if (layoutManager != null) {
                            if (layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 2) {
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

    @Override
    public void setupViews() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvVideo.setLayoutManager(layoutManager);

        rvVideo.setItemViewCacheSize(0);
        rvVideo.setHasFixedSize(true);
        rvVideo.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        AdUtils.showAd(this, lnAdsBanner);
        InterstitialAdManager.getInstance(this).loadInterstitialAd();
        tvTitle.setText(R.string.new_movie);
        movies = new ArrayList<>();
        // Reset before the first fetch so it requests page 1 and the scroll trigger starts open.
        page = 1;
        isLoading = false;
        adapter = new MovieAdapter(this, movies, this);
        rvVideo.setAdapter(adapter);
        fetchMovies();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_movie;
    }

    @Override
    public void onRestoreState(Bundle instanceState) {

    }

    @Override
    public void onItemClick(Movie movie) {

    }

    public final void fetchMovies() {
        if (AppUtils.isNetworkConnected(this)) {
            // Each task gets the activity's own list, so the rows it adds land in what the adapter
            // shows. The int page is copied now, so later changes to the field do not affect this
            // task.
            new NewMoviesTask(this,movies,this, page).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppUtils.showToastResource(this, R.string.not_connection_internet);
            // No task runs: reopen the scroll trigger and step back the page it advanced.
            isLoading = false;
            if (page > 1) page--;
        }
    }

    @Override
    public void onItemClick(Movie movie, View view) {
        AppUtils.openDetailAnime(this, movie, view);
    }

    @Override
    public void showLoading() {
        // Only a load into an empty list shows the spinner; later pages load under a grid that
        // already has items.
        if (movies.size() <= 0) {
            pbLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateAdapter() {
        // Redraws from the shared list as the task adds to it; initData normally sets the adapter
        // already.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MovieAdapter(this, movies, this);
            rvVideo.setAdapter(adapter);
        }
    }

    @Override
    public void onLoadFinished() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MovieAdapter(this, movies, this);
            rvVideo.setAdapter(adapter);
        }

        // After a load with no movies at all, a maintenance notice is shown.
        if (movies.size() <= 0) {
            AppUtils.showToastResource(this, R.string.sever_maintenance);
        }
        pbLoading.setVisibility(View.GONE);
        // Reopens the scroll trigger for the next page.
        isLoading = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
            // Applies the enter_2 and exit_2 animations to the closing.
            overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with loadInterstitialAd in initData.
        InterstitialAdManager.getInstance(this).release();
        super.onDestroy();
    }
}
