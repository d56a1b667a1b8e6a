/*
 * Feeds a RecyclerView with news rows mixed with native ad rows. A list entry whose title is
 * exactly "ads" is a placeholder for an ad: getItemViewType marks it as 1, onCreateViewHolder
 * inflates the ad row for it, and onBindViewHolder fills that row with a native ad. Every other
 * entry is type 0; it shows a thumbnail, title and view count and reports taps to the
 * NewsClickListener with its position and item.
 */
package com.garnefen.animetv.news.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import unnamed.AdUtils;
import unnamed.AppUtils;
import unnamed.NewsClickListener;
import unnamed.News;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public Activity activity;
    public List<News> newsList;
    public NewsClickListener clickListener;
    /**
     * Starts as the ad passed in. When an adsManager is present, it is replaced by each ad the
     * manager hands out; without one, the same ad is shown in every ad row.
     */
    public NativeAd nativeAd;
    public NativeAdsManager adsManager;

    public NewsAdapter(Activity activity, List<News> newsList, NewsClickListener clickListener, NativeAd nativeAd, NativeAdsManager adsManager) {
        this.activity = activity;
        this.newsList = newsList;
        this.clickListener = clickListener;
        this.nativeAd = nativeAd;
        this.adsManager = adsManager;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if(newsList == null) return 0;
        return newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any exception while reading the item, such as a position outside the list or a null
        // entry, falls back to the news type 0.
        try {
            News news = newsList.get(position);
            if (AppUtils.isNotEmpty(news.getTitle()) && news.getTitle().equals("ads")) {
                return 1;
            }
        }catch (Exception e){
            return 0;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;

            News news = newsList.get(position);
            newsViewHolder.tvPage.setText(news.getViews() + " lượt xem");
            newsViewHolder.tvSub.setText(news.getTitle());

            AppUtils.loadImage(activity, news.getThumb(), newsViewHolder.ivImage);

            // Background and title colour are set on every bind, so a recycled row always shows
            // the same look.
            newsViewHolder.lnItem.setBackgroundResource(R.drawable.bg_item_night);
            newsViewHolder.tvSub.setTextColor(activity.getResources().getColor(R.color.colorWhite));

            // The lambda captures the position and item as they were at this bind.
            newsViewHolder.lnItem.setOnClickListener(v -> clickListener.onItem(position, news));
        } else {
            NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
            try {
                // A fresh ad is pulled on every bind, so an ad row that scrolls back into view can
                // show a different ad. Any exception while filling the row is swallowed.
                if(adsManager != null) nativeAd = adsManager.nextNativeAd();
                if (nativeAd != null) {
                    nativeAdViewHolder.native_ad_container.removeAllViews();
                    AdUtils.populateNativeAd(activity, nativeAdViewHolder.native_ad_container, nativeAd);
                }
            }catch (Exception ignored){}

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only getItemViewType produces type 1, for "ads" placeholders; every other type gets the
        // news layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ads_row, parent, false);
            return new NativeAdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
            return new NewsViewHolder(view);
        }
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        public RoundedImageView ivImage;
        @BindView(R.id.tvSub)
        public FontTextView tvSub;
        @BindView(R.id.tvPage)
        public FontTextView tvPage;
        @BindView(R.id.lnItem)
        public LinearLayout lnItem;

        public NewsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.native_ad_container)
        public NativeAdLayout native_ad_container;
        @BindView(R.id.frameAds)
        public FrameLayout frameAds;

        public NativeAdViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
