/*
 * Visits the direct children of a view group and reports a view's on-screen bounds as JSON.
 * Children are visited either in child-index order or grouped and sorted by elevation Z, lowest
 * first.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Traverses a view hierarchy and reports the child views and their screen bounds.
 */
public final class ViewTreeTraverser implements ViewVisitor {
    /**
     * Reused buffer for getLocationOnScreen; every getViewBounds call overwrites it.
     */
    public final int[] location = new int[2];

    @Override
    public final void visitChildren(View view, JSONObject context, VisitCallback callback, boolean sortByZIndex) {
        // Views that are not groups have no children, so the callback is never called for them.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;

        // View.getZ exists only from API 21 (Lollipop), so older devices always use child-index
        // order.
        if (!sortByZIndex || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                callback.onView(viewGroup.getChildAt(i), this, context);
            }
            return;
        }

        // Calculate z order and store as a map.
        HashMap<Float, ArrayList<View>> viewZMap = new HashMap<>();
        // Children with equal Z share one list and keep their child-index order within it.
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View child = viewGroup.getChildAt(i);
            ArrayList<View> views = viewZMap.get(child.getZ());
            if (views == null) {
                views = new ArrayList<>();
                viewZMap.put(child.getZ(), views);
            }
            views.add(child);
        }
        // Create list of all z indexes.
        ArrayList<Float> zKeys = new ArrayList<>(viewZMap.keySet());
        // Order z indexes.
        Collections.sort(zKeys);
        // Fire onView in orderly traversal.
        for (float zKey : zKeys) {
            ArrayList<View> views = viewZMap.get(zKey);
            for (View child : views) {
                callback.onView(child, this, context);
            }
        }
    }

    @Override
    public final JSONObject getViewBounds(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // Fills location with the view's top-left corner in screen coordinates; these are combined
        // with the view's current width and height.
        view.getLocationOnScreen(location);
        return JsonUtils.toBoundsJson(location[0], location[1], width, height);
    }
}
