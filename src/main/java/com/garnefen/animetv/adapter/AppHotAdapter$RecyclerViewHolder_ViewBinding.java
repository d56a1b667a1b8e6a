/*
 * Fills the five view fields of an AppHotAdapter row holder from its inflated row view, and sets
 * them back to null on unbind. The constructor must run before unbind, and unbind works only once,
 * because a second call finds target already null and throws IllegalStateException.
 */
package com.garnefen.animetv.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public class AppHotAdapter$RecyclerViewHolder_ViewBinding implements Unbinder {
  public AppHotAdapter.RecyclerViewHolder target;

  public AppHotAdapter$RecyclerViewHolder_ViewBinding(AppHotAdapter.RecyclerViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id under source and casts the view to the given class,
    // so a missing id or a wrong view type fails here when the holder is built, not later during
    // binding.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", FontTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", FontTextView.class);
    target.rbRate = Utils.findRequiredViewAsType(source, R.id.rbRate, "field 'rbRate'", RatingBar.class);
    target.lnItem = Utils.findRequiredViewAsType(source, R.id.lnItem, "field 'lnItem'", LinearLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    AppHotAdapter.RecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so that the null check above rejects any repeat call.
    this.target = null;

    target.tvName = null;
    target.tvContent = null;
    target.rbRate = null;
    target.lnItem = null;
    target.ivImage = null;
  }
}
