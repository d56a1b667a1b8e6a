/*
 * Builds the home screen: a looping slider of featured movies with a page indicator, a
 * three-column movie grid, pull-to-refresh, and buttons for search, newer updates and rating the
 * app. loadData makes both lists and the grid adapter and starts StartupTask. When the device is
 * online, it also starts ListLoadTask for the slider and HomeLoadTask for the grid, all on the
 * thread pool. Through ProgressListener, onItemLoaded refreshes the grid as items arrive,
 * onLoadFinished() ends the grid's loading state, and onLoadFinished(sliders) builds the slider. A
 * refresh clears the grid list and reruns only HomeLoadTask. Slider auto-scroll is paused and
 * resumed with the fragment.
 */
package com.garnefen.animetv.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.garnefen.animetv.activities.AnimeNewUpdateActivity;
import com.garnefen.animetv.activities.SearchActivity;
import com.garnefen.animetv.adapter.MovieAdapter;
import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.rd.PageIndicatorView;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.HomeLoadTask;
import unnamed.ListLoadTask;
import unnamed.ItemClickListener;
import unnamed.Movie;
import unnamed.ProgressListener;
import unnamed.SliderAdapter;
import unnamed.StartupTask;

public class HomeFragment extends BaseFragment implements View.OnClickListener, ItemClickListener, ProgressListener {
    @BindView(R.id.loopViewPager)
    public LoopingViewPager loopViewPager;
    @BindView(R.id.pageIndicatorView)
    public PageIndicatorView pageIndicatorView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.ivSearch)
    public ImageView ivSearch;
    @BindView(R.id.ivGift)
    public ImageView ivGift;
    @BindView(R.id.rvVideoAnime)
    public RecyclerView rvVideoAnime;
    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;
    @BindView(R.id.tvMore)
    public FontTextView tvMore;
    @BindView(R.id.scrollMain)
    public ScrollView scrollMain;
    public MovieAdapter adapter;
    /**
     * HomeLoadTask fills movies in place and the grid adapter reads that same list. sliderMovies
     * is handed to ListLoadTask, but the slider is built from a fresh copy made in
     * onLoadFinished(sliders).
     */
    public ArrayList<Movie> movies, sliderMovies;
    public SliderAdapter sliderAdapter;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Opens the app's store page through a market: URI. NO_HISTORY keeps it out of the back stack,
     * and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
     */
    public final void rateApp() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app installed: open the store page in a browser
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }

    @Override
    public void setupViews(View view) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rvVideoAnime.setLayoutManager(layoutManager);
        rvVideoAnime.setItemViewCacheSize(0);
        rvVideoAnime.setHasFixedSize(true);
        rvVideoAnime.setNestedScrollingEnabled(false);
        scrollMain.setFocusableInTouchMode(true);
        // FOCUS_BEFORE_DESCENDANTS lets the scroll view take focus before any child can, and
        // focusable-in-touch-mode lets it hold focus during touch.
        scrollMain.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    public void onLoadFinished() {
        // Load callbacks can arrive after the fragment has left its activity or its view was
        // destroyed (bindings cleared): then there is nothing to update.
        if (pbLoading == null) return;
        // After the fragment leaves its activity, getActivity returns null, so no adapter is built
        // or notified; the spinner and refresh indicator below are still stopped.
        if (getActivity() != null) {
            if (adapter == null) {
                adapter = new MovieAdapter(getActivity(), movies, this);
                rvVideoAnime.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        pbLoading.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Turns the pull-to-refresh indicator on from code rather than from a user swipe.
     */
    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onItemLoaded() {
        // Builds the adapter on the first loaded item and only notifies on later ones, skipped
        // when the fragment has no activity.
        if (getActivity() != null) {
            if (adapter == null) {
                adapter = new MovieAdapter(getActivity(), movies, this);
                rvVideoAnime.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.ivSearch:
                AppUtils.startActivityWithTransition(getActivity(), SearchActivity.class);
                break;
            case R.id.tvMore:
                AppUtils.startActivityWithTransition(getActivity(), AnimeNewUpdateActivity.class);
                break;
            case R.id.ivGift:
                rateApp();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field is null once the bindings are cleared, so pause and resume skip the slider
        // then.
        if (loopViewPager != null)
            loopViewPager.pauseAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loopViewPager != null)
            loopViewPager.resumeAutoScroll();
    }

    @Override
    public void loadData() {
        // Fresh lists on each load. The grid adapter is attached at once, before any result
        // arrives, so the load callbacks only need to notify it.
        movies = new ArrayList<>();
        sliderMovies = new ArrayList<>();
        adapter = new MovieAdapter(getActivity(), movies, this);
        rvVideoAnime.setAdapter(adapter);
        // StartupTask runs whether or not there is a connection.
        new StartupTask(getActivity())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // When offline, no load task starts, so the grid and slider stay empty until a refresh is
        // done while online.
        if (!AppUtils.isNetworkConnected(getActivity())) {
            pbLoading.setVisibility(View.GONE);
            AppUtils.showToastResource(getActivity(), R.string.not_connection_internet);
        } else {
            new ListLoadTask(getActivity(), sliderMovies, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new HomeLoadTask(getActivity(), movies, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void setListeners() {
        tvMore.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        // A refresh reloads only the grid. The list is cleared and the adapter notified first, so
        // old items disappear before HomeLoadTask refills that same list. When offline, the
        // indicator is stopped here, because no load callback will stop it.
        refreshLayout.setOnRefreshListener(() -> {
            if (AppUtils.isNetworkConnected(getActivity())) {
                movies.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                new HomeLoadTask(getActivity(), movies, this)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                refreshLayout.setRefreshing(false);
                AppUtils.showToastResource(getActivity(), R.string.not_connection_internet);
            }
        });

        // Only whole page changes move the indicator; the progress callback is left empty.
        loopViewPager.setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
            @Override
            public void onIndicatorProgress(int newIndicatorPosition, float positionOffset) {

            }

            @Override
            public void onIndicatorPageChange(int newIndicatorPosition) {
                pageIndicatorView.setSelection(newIndicatorPosition);
            }
        });
    }

    @Override
    public void onItemClick(Movie movie, View view) {
        AppUtils.openDetailAnime(getActivity(), movie, view);
    }

    @Override
    public void onLoadStarted() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinished(ArrayList<Movie> sliders) {
        // The view may have been destroyed (bindings cleared) before the slider load finished.
        if (loopViewPager == null) return;
        // Copies the loaded sliders into a new list, so the slider adapter doesn't share the
        // task's list.
        sliderMovies = new ArrayList<>();
        sliderMovies.addAll(sliders);
        sliderAdapter = new SliderAdapter(getActivity(), sliderMovies, true);
        loopViewPager.setAdapter(sliderAdapter);
        // The count is read from the pager after setAdapter, so it reflects the new adapter.
        pageIndicatorView.setCount(loopViewPager.getIndicatorCount());
        pageIndicatorView.setVisibility(View.VISIBLE);
        loopViewPager.setVisibility(View.VISIBLE);
        // Both the slider and the grid completion stop the refresh indicator, whichever finishes
        // first.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(Movie movie) {

    }
}
