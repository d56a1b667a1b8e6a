/*
 * Serves ViewPager pages from a list, optionally looping. In infinite mode with at least two
 * items, getCount adds one extra page at each end, and getRealPosition maps pager positions to
 * item indices for instantiateItem and destroyItem. Destroyed views are cached by view type and
 * handed back by instantiateItem. Subclasses supply createView and bindView, which always receive
 * item indices.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class LoopPagerAdapter<T> extends PagerAdapter {

    public List<T> items;
    public SparseArray<View> recycledViews = new SparseArray<>();
    public Context context;
    public boolean infinite = false;
    public boolean canLoop = true;
    /**
     * True only inside notifyDataSetChanged.
     */
    public boolean updatingItems = false;

    public LoopPagerAdapter(Context context, List<T> items, boolean infinite) {
        this.context = context;
        this.infinite = infinite;

        setItems(items);
    }

    public void setItems(List<T> items) {
        // The cache is replaced before the new items arrive, so no view from the old data is
        // reused.
        recycledViews = new SparseArray<>();
        this.items = items;
        // A single item or an empty list disables looping, so getCount adds no extra pages.
        canLoop = items.size() > 1;

        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The flag is set only around super.notifyDataSetChanged(), so views removed during it skip the recycle
        // cache.
        updatingItems = true;
        super.notifyDataSetChanged();
        updatingItems = false;
    }

    /**
     * Example: 3 items make getCount() return 5. Position 0 maps to 2, positions 1 to 3 map to 0 to 2,
     * and position 4 maps to 0.
     */
    public final int getRealPosition(int position) {
        if (!infinite || !canLoop) {
            return position;
        } else {
            if (position == 0) {
                // getCount() minus 3 equals the item count minus one, the last item.
                return getCount() - 1 - 2;
            } else if (position > getCount() - 2) {
                return 0;
            } else {
                return (position - 1);
            }
        }
    }

    public int getRealCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * In infinite mode this returns the item count, the pager position that holds the last item
     * when looping, since with 3 items position 3 maps to 2; otherwise the last index. Null items
     * give 0.
     */
    public int getLastPosition() {
        if (infinite) {
            return items != null ? items.size() : 0;
        } else {
            return items != null ? items.size() - 1 : 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (infinite && canLoop) {
            position = getRealPosition(position);
        }

        View view;
        int viewType = getViewType(position);

        // The cache keeps one view per type, and a reused view is removed from it so one view is
        // never attached twice.
        if (recycledViews.get(viewType, null) == null)
            view = createView(viewType, container, position);
        else {
            view = recycledViews.get(viewType);
            recycledViews.remove(viewType);
        }

        bindView(view, position, viewType);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (infinite && canLoop) {
            position = getRealPosition(position);
        }

        View view = ((View) object);
        container.removeView(view);

        // Views removed while items are being replaced are dropped rather than cached with stale
        // content.
        if (!updatingItems) {
            int viewType = getViewType(position);
            // put replaces any view already cached for this type.
            recycledViews.put(viewType, view);
        }
    }

    @Override
    public int getCount() {
        int realCount = items != null ? items.size() : 0;
        return infinite && canLoop ? realCount + 2 : realCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public abstract View createView(int viewType, ViewGroup container, int position);

    public abstract void bindView(View view, int position, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    /**
     * Each page counts as changed, so notifyDataSetChanged makes ViewPager rebuild every page.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }
}
