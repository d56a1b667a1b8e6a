/*
 * Runs a fixed setup sequence in onCreate, and every screen fills it in through the abstract
 * hooks.
 */
package com.garnefen.animetv.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: window features first, then the layout, the view bindings, the views, their listeners
 * and the data.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    /** Runs before the layout is set (window features). */
    public abstract void preSetup();

    public abstract void setupViews();

    public abstract void initListeners();

    public abstract void initData();

    /** Called with the saved state when the screen is recreated. */
    public abstract void onRestoreState(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preSetup();
        // preSetup runs before this line because window features have to be requested before
        // content is set.
        setContentView(getLayoutId());
        // Binding after setContentView means the bound views exist, so setupViews and the later
        // hooks can use them.
        ButterKnife.bind(this);
        // Restore happens after binding but before setupViews and initData, so the restored values
        // are in place when those run.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
        setupViews();
        initListeners();
        initData();
    }
}
