/*
 * Fills a news row holder's four view fields from the row's view and clears them on unbind. A
 * second unbind is rejected.
 */
package com.garnefen.animetv.news.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Fills the four news-row fields from the row view. A lookup throws if an id is missing or the
 * view is not of the declared type.
 */
public class NewsAdapter$NewsViewHolder_ViewBinding implements Unbinder {
    public NewsAdapter.NewsViewHolder target;

    public NewsAdapter$NewsViewHolder_ViewBinding(NewsAdapter.NewsViewHolder target, View source) {
        // The holder is remembered so that unbind clears the same instance that was filled.
        this.target = target;

        // The third argument only labels the field in the exception message when the id is missing
        // or the type differs.
        target.tvSub = Utils.findRequiredViewAsType(source, R.id.tvSub, "field 'tvSub'", FontTextView.class);
        target.tvPage = Utils.findRequiredViewAsType(source, R.id.tvPage, "field 'tvPage'", FontTextView.class);
        // ivImage must be a RoundedImageView in the row layout; a plain ImageView there fails this
        // lookup.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", RoundedImageView.class);
        target.lnItem = Utils.findRequiredViewAsType(source, R.id.lnItem, "field 'lnItem'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NewsAdapter.NewsViewHolder target = this.target;
        // Only the first unbind() succeeds. target is cleared next, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        this.target = null;

        // Once these fields are cleared, the holder must be bound again before they are used.
        target.tvSub = null;
        target.tvPage = null;
        target.ivImage = null;
        target.lnItem = null;
    }
}
