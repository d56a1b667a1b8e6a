/*
 * visitChildren gets a VisitCallback, and onView receives a ViewVisitor back, so a callback can
 * keep walking below each child.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

/**
 * Walks a view tree for ad measurement: visits a view's children and gives a view's screen bounds.
 */
public interface ViewVisitor {
    void visitChildren(View view, JSONObject context, VisitCallback callback, boolean sortByZIndex);

    JSONObject getViewBounds(View view);
}
