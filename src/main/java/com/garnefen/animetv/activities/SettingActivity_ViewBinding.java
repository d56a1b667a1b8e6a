/*
 * Connects the settings screen's views to the public fields of a SettingActivity and later
 * disconnects them. The constructor looks up each of eight views by id under the given root view
 * and assigns it to the target. unbind sets those same fields back to null and drops the target,
 * so it can run only once.
 */
package com.garnefen.animetv.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity target;

  /**
   * findRequiredViewAsType throws when an id is absent or its view has another type, and the
   * quoted field name is what that error message shows.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.lnRateApp = Utils.findRequiredViewAsType(source, R.id.lnRateApp, "field 'lnRateApp'", LinearLayout.class);
    target.lnShareApp = Utils.findRequiredViewAsType(source, R.id.lnShareApp, "field 'lnShareApp'", LinearLayout.class);
    target.lnFeedback = Utils.findRequiredViewAsType(source, R.id.lnFeedback, "field 'lnFeedback'", LinearLayout.class);
    target.lnMoreApp = Utils.findRequiredViewAsType(source, R.id.lnMoreApp, "field 'lnMoreApp'", LinearLayout.class);
    target.lnLogout = Utils.findRequiredViewAsType(source, R.id.lnLogout, "field 'lnLogout'", LinearLayout.class);
    target.lnVersion = Utils.findRequiredViewAsType(source, R.id.lnVersion, "field 'lnVersion'", LinearLayout.class);
    target.subtitleVersion = Utils.findRequiredViewAsType(source, R.id.subtitleVersion, "field 'subtitleVersion'", FontTextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a second unbind reach the exception
    // above.
    this.target = null;

    target.lnRateApp = null;
    target.lnShareApp = null;
    target.lnFeedback = null;
    target.lnMoreApp = null;
    target.lnLogout = null;
    target.lnVersion = null;
    target.subtitleVersion = null;
    target.ivBack = null;
  }
}
