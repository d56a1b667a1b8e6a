/*
 * The base keeps one Unbinder from onCreateView to onDestroyView. Views bound through it are
 * usable from the first hook until releaseViews, which runs before they are unbound.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates the layout, binds its views, then runs the hooks. The fragments name their
 * hooks differently, so each step calls every name it goes by: first the hooks that take the view, then the set-up
 * ones, then those that attach listeners, then those that load data.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    /**
     * Defers to getLayoutResId, so a subclass may override either one. If neither is overridden
     * the id is 0, and inflation throws Resources.NotFoundException.
     */
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    public void setupViews(View view) { }

    public void initViews(View view) { }

    public void initView(View view) { }

    public void initListeners(View view) { }

    public void setupRecyclerViews(View view) { }

    public void preSetup() { }

    public void initArguments() { }

    public void setupViews() { }

    public void setListeners() { }

    public void initListeners() { }

    public void loadData() { }

    public void initData() { }

    public void releaseViews() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before every hook, so ButterKnife-bound fields are already set when the
        // hooks run.
        unbinder = ButterKnife.bind(this, view);
        setupViews(view);
        initViews(view);
        initView(view);
        initListeners(view);
        setupRecyclerViews(view);
        preSetup();
        initArguments();
        setupViews();
        setListeners();
        initListeners();
        loadData();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Runs while the bound views are still set, so a subclass can release them here.
        releaseViews();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
