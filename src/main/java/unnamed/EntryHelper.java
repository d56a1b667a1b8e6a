/*
 * Builds a new PreviewEntry from the url and label and appends it to the given list, which must be
 * non-null.
 */
package unnamed;

import java.util.ArrayList;

public class EntryHelper {

    /** Adds a link under its label. */
    public static void addEntry(String url, String label, ArrayList<PreviewEntry> entries) {
        PreviewEntry entry = new PreviewEntry();
        entry.setUrl(url);
        entry.setLabel(label);
        entries.add(entry);
    }
}
