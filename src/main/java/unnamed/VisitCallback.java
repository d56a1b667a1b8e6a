/*
 * The visitor and context are passed along, so the callback can descend further.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

/**
 * Called for each child view a ViewVisitor visits.
 */
public interface VisitCallback {
    void onView(View view, ViewVisitor visitor, JSONObject context);
}
