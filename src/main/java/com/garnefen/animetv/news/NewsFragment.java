/*
 * Shows a paged list of news items with native ads from the com.facebook.ads SDK. preSetup builds
 * the adapter over the shared items list and starts the first load; NewsLoadTask receives items,
 * this fragment as listener and the current page, and the callbacks onLoadStarted, onItemLoaded
 * and onLoadFinished update the views. The scroll listener advances page and calls loadNews, with
 * isLoading allowing one request at a time; isLoading also tells onLoadFinished whether the
 * finished load came from scrolling. initAds requests a batch through NativeAdsManager plus a
 * single NativeAd, and onAdsLoaded swaps in the next managed ad and refreshes the adapter.
 */
package com.garnefen.animetv.news;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.garnefen.animetv.news.activity.ReadNewsActivity;
import com.garnefen.animetv.news.adapter.NewsAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.NewsLoadTask;
import unnamed.NewsClickListener;
import unnamed.News;
import unnamed.NewsLoadListener;

public class NewsFragment extends BaseFragment implements NewsClickListener, NewsLoadListener, NativeAdListener, NativeAdsManager.Listener {

    @BindView(R.id.rvNews)
    public RecyclerView rvNews;
    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;
    @BindView(R.id.tvNotFound)
    public FontTextView tvNotFound;

    public NewsAdapter adapter;
    /**
     * Shared with the adapter and each NewsLoadTask, so it is changed in place and never replaced.
     */
    public List<News> items;
    /**
     * Starts at 1; the scroll listener raises it before each request and loadNews lowers it again
     * when offline.
     */
    public int page = 1;
    /**
     * True only while a scroll-triggered load is pending; the first load from preSetup runs with
     * it false.
     */
    public boolean isLoading = false;
    public NativeAd nativeAd;
    public NativeAdsManager adsManager;

    public static NewsFragment newInstance() {
        Bundle args = new Bundle();
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void initViews(View v) {
        // Fills the @BindView fields through the generated NewsFragment_ViewBinding.
        ButterKnife.bind(this, v);
        tvNotFound.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
        initAds();
    }

    public final void initAds() {
        try {
            // Up to 5 ads are requested for the placement id held in the fan_native string.
            adsManager = new NativeAdsManager(getActivity(), getString(R.string.fan_native), 5);
            adsManager.setListener(this);
            adsManager.loadAds();
            nativeAd = new NativeAd(getActivity(), getString(R.string.fan_native));
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
        } catch (Exception e) {

        }
    }

    /**
     * The ad lifecycle callbacks below are required by NativeAdListener and change no state.
     */
    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void preSetup() {
        // A linear layout, so the scroll listener's first branch is the one taken for this list.
        rvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvNews.setHasFixedSize(true);
        items = new ArrayList<>();
        adapter = new NewsAdapter(getActivity(), items, this, nativeAd, adsManager);
        rvNews.setAdapter(adapter);
        // The first load runs with isLoading false, so onLoadFinished shuffles it.
        loadNews();
    }

    @Override
    public void setupViews() {
        // Request the next page when the list is scrolled near its end
        rvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    if (rvNews.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvNews.getLayoutManager();
                        if (layoutManager != null) {
                            int visibleItemCount = layoutManager.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();
                            // Example: 6 visible children from position 14 of 20 items gives 6 +
                            // 14 = 20 >= 20, so the next page is requested.
                            if (visibleItemCount + layoutManager.findFirstVisibleItemPosition() >= totalItemCount) {
                                if (!isLoading && page > 0) {
                                    isLoading = true;
                                    // The page is incremented before the request, so NewsLoadTask
                                    // asks for the next page: page 1 becomes 2.
                                    page++;
                                    loadNews();
                                }
                            }
                        }
                    } else if (rvNews.getLayoutManager() instanceof GridLayoutManager) {
                        GridLayoutManager layoutManager = (GridLayoutManager) rvNews.getLayoutManager();
                        if (layoutManager != null) {
                            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                            int totalItemCount = layoutManager.getItemCount();
                            // Example: with 20 items and item 18 last visible, 20 <= 18 + 2 holds,
                            // so the next page is requested.
                            if (totalItemCount <= (lastVisibleItem + 2)) {
                                if (!isLoading && page > 0) {
                                    isLoading = true;
                                    page++;
                                    loadNews();
                                }
                            }
                        }
                    }

                }
            }

        });
    }

    /**
     * Loads the current page into items, or shows the not-found text when there is no network
     * connection; then the loading flag is cleared and a page the scroll listener advanced is
     * stepped back, so a later scroll asks for it again.
     */
    public final void loadNews() {
        if (AppUtils.isNetworkConnected(getActivity())) {
            new NewsLoadTask(getActivity(), items, this, page).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppUtils.showToastResource(getActivity(), R.string.not_connection_internet);
            // The list is left as it is; only the not-found text and toast signal the missing
            // connection.
            tvNotFound.setVisibility(View.VISIBLE);
            isLoading = false;
            if (page > 1) page--;
        }

    }

    @Override
    public void onItem(int position, News item) {
        // The position is not needed; the tapped item alone is handed to the reading screen.
        ReadNewsActivity.start(getActivity(), item);
    }

    @Override
    public void onLoadFinished() {
        // Only the first load is shuffled; pages appended while scrolling keep their order
        if (!isLoading) {
            Collections.shuffle(items);
        }
        // Cleared only after the shuffle check, so that check still sees the value set by the
        // scroll listener.
        isLoading = false;
        if (adapter == null) {
            adapter = new NewsAdapter(getActivity(), items, NewsFragment.this, nativeAd, adsManager);
            rvNews.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }

        // Both visibility states are set here, since a later page may fill a list that was empty
        // before.
        if (items.size() <= 0) {
            tvNotFound.setVisibility(View.VISIBLE);
        } else {
            tvNotFound.setVisibility(View.GONE);
        }
        pbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onAdsLoaded() {
        // Takes the next ad from the manager's batch and reattaches this fragment as its listener.
        nativeAd = adsManager.nextNativeAd();
        nativeAd.setAdListener(this);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAdError(AdError adError) {

    }

    @Override
    public void onItemLoaded() {
        // Unlike onLoadFinished, this leaves isLoading, the shuffle and the progress bar alone and
        // only creates or refreshes the adapter.
        if (adapter == null) {
            adapter = new NewsAdapter(getActivity(), items, NewsFragment.this, nativeAd, adsManager);
            rvNews.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadStarted() {
        tvNotFound.setVisibility(View.GONE);
        // The spinner shows only while the list is empty, so later pages load without it.
        if (items.size() <= 0) {
            pbLoading.setVisibility(View.VISIBLE);
        }
    }
}
