/*
 * Callback giving the tapped row's position together with its item.
 */
package unnamed;

/** A tap on a row of AppHotAdapter. */
public interface AppHotClickListener {
    void onItemClick(int position, AppHotItem item);
}
