/*
 * A static helper that resolves a stream link's redirect through HttpClientManager and, when an
 * address comes back, hands it with its label to EntryHelper to add to the caller's list.
 */
package unnamed;

import java.util.ArrayList;

public class StreamLinkResolver {

    /** Follows a stream link's redirect and adds where it ends under the label; nothing when it cannot be reached. */
    public static void resolve(String streamUrl, String label, ArrayList<PreviewEntry> entries) {
        String url = HttpClientManager.getInstance().resolveRedirect(streamUrl);
        if (AppUtils.isNotEmpty(url)) {
            EntryHelper.addEntry(url, label, entries);
        }
    }
}
