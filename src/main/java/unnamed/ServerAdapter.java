/*
 * Chip adapter over ServerItem entries. NamedChipAdapter renders each chip from nameOf, and a tap
 * is forwarded with the item and its index to a PlaylistSelectListener.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The player page's servers. The selected one is highlighted; a tap goes to the listener.
 */
public class ServerAdapter extends NamedChipAdapter<ServerItem> {
    public PlaylistSelectListener listener;

    public ServerAdapter(Activity activity, ArrayList<ServerItem> items, PlaylistSelectListener listener) {
        super(items);
        this.listener = listener;
    }

    /**
     * Sets the inherited selected index as given; nothing in this method redraws the list.
     */
    public void setSelectedServer(int position) {
        selected = position;
    }

    @Override
    protected String nameOf(ServerItem item) {
        return item.getName();
    }

    @Override
    protected void onChipClick(ServerItem item, int position) {
        // listener is never null-checked, so it must be set before the first tap.
        listener.onServerSelected(item, position);
    }
}
