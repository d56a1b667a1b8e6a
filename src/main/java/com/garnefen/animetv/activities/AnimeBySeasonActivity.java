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
import java.util.HashMap;

import unnamed.AdUtils;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.CategoryAdapter;
import unnamed.InterstitialAdManager;
import unnamed.ItemClickListener;
import unnamed.CategoryClickListener;
import unnamed.LoadListingTask;
import unnamed.Movie;
import unnamed.ListProgressListener;
import unnamed.RemoteConfigValues;
import unnamed.VideoRecord;

/**
 * Grid of anime for the season picked in a horizontal season list. Each season's link is loaded
 * page by page, and picking a season starts again at page 1.
 */
public class AnimeBySeasonActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, ListProgressListener, CategoryClickListener {

    @BindView(R.id.rvVideo)
    public RecyclerView rvVideo;

    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;

    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.tvTitle)
    public FontTextView tvTitle;

    @BindView(R.id.rvCate)
    public RecyclerView rvCate;

    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;

    public ArrayList<VideoRecord> seasonCategories;

    public CategoryAdapter seasonAdapter;
    public MovieAdapter movieAdapter;
    public ArrayList<Movie> movies;

    public int page = 1;
    /**
     * Index into seasonCategories. The scroll listener reads the current season's link through it
     * for each next page.
     */
    public int selectedIndex = 0;
    public boolean isLoading = false;
    /**
     * The latest page load. Starting another cancels it, so only the latest reaches onFinished.
     */
    public LoadListingTask task;

    @Override
    public int getLayoutId() {
        return R.layout.activity_genre_anime;
    }

    @Override
    public void preSetup() {

    }

    @Override
    public void initListeners() {

        ivBack.setOnClickListener(this);
        // Load the next page of the selected season when scrolled near the end
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {

                    if (rvVideo.getLayoutManager() instanceof LinearLayoutManager) {

                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvVideo.getLayoutManager();
                        if (linearLayoutManager != null) {

                            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                            int visibleItemCount = linearLayoutManager.getChildCount();
                            int totalItemCount = linearLayoutManager.getItemCount();

                            if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                                if (!isLoading && page > 0) {

                                    isLoading = true;
                                    page++;
                                    // The next page always comes from the currently selected
                                    // season.
                                    fetchSeasonMovies(seasonCategories.get(selectedIndex).getLink());
                                }
                            }
                        }

                    } else if (rvVideo.getLayoutManager() instanceof GridLayoutManager) {

                        GridLayoutManager layoutManager = (GridLayoutManager) rvVideo.getLayoutManager();
                        if (layoutManager != null) {

                            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                            int totalItemCount = layoutManager.getItemCount();
                            // For example, with 30 items the next page is requested once
                            // findLastVisibleItemPosition() returns 28 or more.
                            if (totalItemCount <= (lastVisibleItem + 2)) {
                                if (!isLoading && page > 0) {

                                    isLoading = true;
                                    page++;
                                    fetchSeasonMovies(seasonCategories.get(selectedIndex).getLink());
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

        rvVideo.setLayoutManager(new GridLayoutManager(this, 3));
        rvVideo.setItemViewCacheSize(0);
        rvVideo.setHasFixedSize(true);
        rvVideo.setNestedScrollingEnabled(false);

        // Season chips are laid out in two rows that scroll sideways.
        rvCate.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        rvCate.setItemViewCacheSize(0);
        rvCate.setHasFixedSize(true);
        rvCate.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {

        AdUtils.showAd(this, lnAdsBanner);
        InterstitialAdManager.getInstance(this).loadInterstitialAd();

        tvTitle.setText(R.string.season_movie_tab);

        movies = new ArrayList<>();
        seasonCategories = new ArrayList<>();

        isLoading = false;
        page = 1;
        selectedIndex = 0;

        // seasonFiles is read at the same index, so it needs at least as many entries as
        // seasonNames.
        for (int i = 0; i < AppConfig.seasonNames.length; i++) {

            VideoRecord genre = new VideoRecord();
            genre.setName(AppConfig.seasonNames[i]);
            // The link is the configured host, then a fixed path segment, then the season's file
            // name.
            genre.setLink(RemoteConfigValues.getHostAtvn() + "/tim-kiem/" + AppConfig.seasonFiles[i]);
            seasonCategories.add(genre);
        }

        movieAdapter = new MovieAdapter(this, movies, this);
        rvVideo.setAdapter(movieAdapter);

        // The first chip is highlighted to match selectedIndex 0.
        seasonAdapter = new CategoryAdapter(this, seasonCategories, this, new HashMap<>());
        seasonAdapter.setSelectedPosition(0);
        rvCate.setAdapter(seasonAdapter);

        // Requires at least one season; with none, get(0) throws.
        fetchSeasonMovies(seasonCategories.get(selectedIndex).getLink());
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {

        if (view == ivBack) {

            finish();
            overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
        }
    }

    /**
     * page and selectedIndex are read when the task is built, so callers set them before calling.
     * With no network a toast is shown, the loading flag is cleared and a page the scroll listener
     * advanced is stepped back, so a later scroll asks for it again.
     */
    public final void fetchSeasonMovies(String url) {

        if (AppUtils.isNetworkConnected(this)) {
            // The task fills a list of its own on the worker thread, which onFinished hands to
            // movies on the main thread; a load still running is cancelled, so a season tap during
            // a page load does not mix two seasons.
            if (task != null) task.cancel(false);
            task = new LoadListingTask(this, new ArrayList<>(), this, page, url, selectedIndex);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppUtils.showToastResource(this, R.string.not_connection_internet);
            isLoading = false;
            if (page > 1) page--;
        }
    }

    @Override
    public void onItemClick(Movie movie, View shareView) {
        AppUtils.openDetailAnime(this, movie, shareView);
    }

    @Override
    public void onItemClick(Movie movie) {

    }

    @Override
    public void onProgress() {

        // Refreshes the grid while a load is still in progress; its rows reach movies in
        // onFinished.
        if (movieAdapter != null)
            movieAdapter.notifyDataSetChanged();
        else {
            movieAdapter = new MovieAdapter(this, movies, this);
            rvVideo.setAdapter(movieAdapter);
        }
    }

    @Override
    public void onFinished() {

        // Only the latest load gets here (earlier ones were cancelled): its first page replaces
        // the list and a later page is appended.
        if (task.page < 2) movies.clear();
        movies.addAll(task.results);
        if (movieAdapter != null)
            movieAdapter.notifyDataSetChanged();
        else {
            movieAdapter = new MovieAdapter(this, movies, this);
            rvVideo.setAdapter(movieAdapter);
        }

        // A finished load that leaves the list empty shows the updating message.
        if (movies.size() <= 0)
            AppUtils.showToastResource(this, R.string.anime_updating);

        pbLoading.setVisibility(View.GONE);
        isLoading = false;

    }

    @Override
    public void onLoadStarted() {

        // The spinner only shows while the grid is empty, so next-page loads keep the items
        // already shown visible.
        if (movies.size() <= 0)
            pbLoading.setVisibility(View.VISIBLE);


    }

    @Override
    public void onItemClick(VideoRecord seasonCategory, int position) {
        // Highlights the tapped season, then resets paging before the fetch, because the task
        // reads page and selectedIndex when it is built.
        seasonAdapter.setSelectedPosition(position);
        seasonAdapter.notifyDataSetChanged();

        page = 1;
        selectedIndex = position;
        // The tapped season's load holds off scroll loads until it finishes.
        isLoading = true;
        fetchSeasonMovies(seasonCategory.getLink());
    }

    @Override
    public void onDestroy() {

        // The shared interstitial manager is released before the base class tears down.
        InterstitialAdManager.getInstance(this).release();
        super.onDestroy();

    }
}
