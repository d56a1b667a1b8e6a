/*
 * Connects MainActivity's spaceNavigationView for ButterKnife. The constructor looks up the
 * required view by id and throws, naming the field, if it is missing. unbind nulls both the view
 * reference and the target, and a second unbind throws IllegalStateException.
 */
package com.garnefen.animetv.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;
import com.luseen.spacenavigation.SpaceNavigationView;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.spaceNavigationView = Utils.findRequiredViewAsType(source, R.id.spaceNavigationView, "field 'spaceNavigationView'", SpaceNavigationView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spaceNavigationView = null;
    }
}
