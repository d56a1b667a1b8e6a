/*
 * Connects HomeFragment's nine view fields (slider, page indicator, refresh layout, search and
 * gift icons, grid, spinner, "more" text and scroll view) to the views with matching ids under the
 * given root. No listeners are set here; HomeFragment.setListeners does that. unbind nulls every
 * field, which is what the fragment's null checks on pbLoading and loopViewPager detect after its
 * view is gone.
 */
package com.garnefen.animetv.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.rd.PageIndicatorView;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  /**
   * Each lookup fails at once if its id is missing from the layout or names a view of another
   * type, so a layout change shows up when binding rather than later.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.loopViewPager = Utils.findRequiredViewAsType(source, R.id.loopViewPager, "field 'loopViewPager'", LoopingViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", ImageView.class);
    target.rvVideoAnime = Utils.findRequiredViewAsType(source, R.id.rvVideoAnime, "field 'rvVideoAnime'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", FontTextView.class);
    target.scrollMain = Utils.findRequiredViewAsType(source, R.id.scrollMain, "field 'scrollMain'", ScrollView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // unbind works once; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, load callbacks and pause or resume that check these fields return
    // early instead of touching released views.
    target.loopViewPager = null;
    target.pageIndicatorView = null;
    target.refreshLayout = null;
    target.ivSearch = null;
    target.ivGift = null;
    target.rvVideoAnime = null;
    target.pbLoading = null;
    target.tvMore = null;
    target.scrollMain = null;
  }
}
