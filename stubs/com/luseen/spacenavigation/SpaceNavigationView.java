// Stand-in for the SpaceNavigationView library's bottom bar (not served on Maven Central), with the
// methods MainActivity calls: initWithSaveInstanceState(Bundle) starts it, addSpaceItem(SpaceItem) adds an
// item (title, icon resource), showIconOnly() shows icons only. Items sit half left, half right of a round centre button; the
// selected one is highlighted; clicks go to the SpaceOnClickListener.
package com.luseen.spacenavigation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpaceItem;

public class SpaceNavigationView extends LinearLayout {
    private static final int SELECTED = 0xFFFFC107;
    private static final int UNSELECTED = 0xFFB0BEC5;
    private static final int CENTRE = 0xFFE53935;
    private static final int CENTRE_SELECTED = 0xFFFFC107;

    private final List<SpaceItem> items = new ArrayList<>();
    private final List<LinearLayout> itemViews = new ArrayList<>();
    private ImageView centre;
    private SpaceOnClickListener listener;
    private boolean iconsOnly;
    private boolean centreSelectable;
    private boolean centreColorFilter = true;
    /** -1: the centre button; otherwise the selected item's index. */
    private int selected = -1;

    public SpaceNavigationView(Context context) {
        this(context, null);
    }

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF14141F);
    }

    /** Starts the bar; this stand-in saves no state, so a saved bundle holds nothing to restore. */
    public void initWithSaveInstanceState(Bundle savedInstanceState) {
        // Items added before this call are dropped here, while the real method only keeps the
        // bundle for restoring.
        items.clear();
        selected = -1;
        build();
    }

    public void addSpaceItem(SpaceItem item) {
        items.add(item);
        build();
    }

    /** Icons only: the items' titles are hidden. */
    public void showIconOnly() {
        iconsOnly = true;
        build();
    }

    public void setCentreButtonIconColorFilterEnabled(boolean enabled) {
        centreColorFilter = enabled;
        paint();
    }

    public void setCentreButtonSelectable(boolean selectable) {
        centreSelectable = selectable;
    }

    public void setCentreButtonSelected() {
        selected = -1;
        paint();
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        this.listener = listener;
    }

    private void build() {
        removeAllViews();
        itemViews.clear();
        int half = (items.size() + 1) / 2;
        for (int index = 0; index < items.size(); index++) {
            if (index == half) addCentre();
            addItem(index);
        }
        // With fewer than two items the centre button goes last here, while the real view throws
        // when it has fewer than two items.
        if (items.size() < 2) addCentre();
        paint();
    }

    private void addItem(final int index) {
        SpaceItem item = items.get(index);
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(6), 0, dp(6));
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.getIcon());
        view.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(getContext());
        title.setText(item.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setVisibility(iconsOnly ? GONE : VISIBLE);
        view.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        view.setContentDescription(item.getTitle());
        view.setOnClickListener(v -> {
            if (selected == index) {
                if (listener != null) listener.onItemReselected(index, item.getTitle());
                return;
            }
            selected = index;
            paint();
            if (listener != null) listener.onItemClick(index, item.getTitle());
        });
        itemViews.add(view);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private void addCentre() {
        centre = new ImageView(getContext());
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.setIntrinsicWidth(dp(48));
        circle.setIntrinsicHeight(dp(48));
        centre.setImageDrawable(circle);
        centre.setOnClickListener(v -> {
            if (centreSelectable) {
                selected = -1;
                paint();
            }
            if (listener != null) listener.onCentreButtonClick();
        });
        addView(centre, new LayoutParams(0, dp(56), 1));
    }

    private void paint() {
        for (int index = 0; index < itemViews.size(); index++) {
            int color = index == selected ? SELECTED : UNSELECTED;
            LinearLayout view = itemViews.get(index);
            ((ImageView) view.getChildAt(0)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            ((TextView) view.getChildAt(1)).setTextColor(color);
            view.setSelected(index == selected);
        }
        if (centre != null) {
            boolean on = selected == -1 && centreSelectable;
            ((ShapeDrawable) centre.getDrawable()).getPaint().setColor(on && centreColorFilter ? CENTRE_SELECTED : CENTRE);
            centre.setSelected(on);
            centre.invalidate();
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
