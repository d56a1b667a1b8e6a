/*
 * Assigns the four view fields of a MovieAdapter row holder from its row view, and sets them to
 * null on unbind. Each id is looked up under source and cast to the listed type, so a missing id
 * or a wrong type fails when the binding is built. Unbind works once; a second call throws
 * IllegalStateException.
 */
package com.garnefen.animetv.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public class MovieAdapter$RecyclerViewHolder_ViewBinding implements Unbinder {
  public MovieAdapter.RecyclerViewHolder target;

  public MovieAdapter$RecyclerViewHolder_ViewBinding(MovieAdapter.RecyclerViewHolder target,
      View source) {
    this.target = target;

    target.nameMovie = Utils.findRequiredViewAsType(source, R.id.nameMovie, "field 'nameMovie'", FontTextView.class);
    target.chapMovie = Utils.findRequiredViewAsType(source, R.id.chapMovie, "field 'chapMovie'", FontTextView.class);
    target.imgMovie = Utils.findRequiredViewAsType(source, R.id.imgMovie, "field 'imgMovie'", RoundedImageView.class);
    target.lnMovie = Utils.findRequiredViewAsType(source, R.id.lnMovie, "field 'lnMovie'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MovieAdapter.RecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields so that the check above catches repeat calls.
    this.target = null;

    target.nameMovie = null;
    target.chapMovie = null;
    target.imgMovie = null;
    target.lnMovie = null;
  }
}
