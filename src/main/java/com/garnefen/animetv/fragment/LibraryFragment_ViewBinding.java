/*
 * Connects the layout's ten library tiles to LibraryFragment's public fields and disconnects them
 * again. The constructor looks up each view by id and assigns it, and unbind reverses that by
 * nulling the same fields.
 */
package com.garnefen.animetv.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;

public class LibraryFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled; unbind sets it to null, and later unbind calls
   * check it.
   */
  public LibraryFragment target;

  public LibraryFragment_ViewBinding(LibraryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is absent or the view has another
    // type. The quoted string names the field in that error.
    target.lnTheLoai = Utils.findRequiredViewAsType(source, R.id.lnTheLoai, "field 'lnTheLoai'", RelativeLayout.class);
    target.lnHuyenThoai = Utils.findRequiredViewAsType(source, R.id.lnHuyenThoai, "field 'lnHuyenThoai'", RelativeLayout.class);
    target.lnPhimBo = Utils.findRequiredViewAsType(source, R.id.lnPhimBo, "field 'lnPhimBo'", RelativeLayout.class);
    target.lnPhimLe = Utils.findRequiredViewAsType(source, R.id.lnPhimLe, "field 'lnPhimLe'", RelativeLayout.class);
    target.lnMua = Utils.findRequiredViewAsType(source, R.id.lnMua, "field 'lnMua'", RelativeLayout.class);
    target.lnNam = Utils.findRequiredViewAsType(source, R.id.lnNam, "field 'lnNam'", RelativeLayout.class);
    target.lnHoatHinh = Utils.findRequiredViewAsType(source, R.id.lnHoatHinh, "field 'lnHoatHinh'", RelativeLayout.class);
    target.lnAnimeNhat = Utils.findRequiredViewAsType(source, R.id.lnAnimeNhat, "field 'lnAnimeNhat'", RelativeLayout.class);
    target.lnDeXuat = Utils.findRequiredViewAsType(source, R.id.lnDeXuat, "field 'lnDeXuat'", RelativeLayout.class);
    target.lnTrailer = Utils.findRequiredViewAsType(source, R.id.lnTrailer, "field 'lnTrailer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LibraryFragment target = this.target;
    // A second unbind throws here instead of silently nulling fields twice, because target was
    // cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's tile fields are null, so setupViews or any later field access
    // would hit a NullPointerException.
    target.lnTheLoai = null;
    target.lnHuyenThoai = null;
    target.lnPhimBo = null;
    target.lnPhimLe = null;
    target.lnMua = null;
    target.lnNam = null;
    target.lnHoatHinh = null;
    target.lnAnimeNhat = null;
    target.lnDeXuat = null;
    target.lnTrailer = null;
  }
}
